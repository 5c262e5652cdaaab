package unnamed;

/**
 * Range of wheel item positions that stay shown; ViewRecycler recycles the views outside it.
 */
public interface ItemFilter {

    boolean contains(int position);
}
