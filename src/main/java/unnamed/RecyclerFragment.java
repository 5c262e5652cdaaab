package unnamed;

/**
 * List fragment base of BasePullableFragment: a RecyclerListFragment whose subclasses hand in a
 * layout flag on construction.
 */
public abstract class RecyclerFragment extends RecyclerListFragment {

    private final int layoutFlag;

    public RecyclerFragment(int layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public int getLayoutFlag() {
        return layoutFlag;
    }
}
