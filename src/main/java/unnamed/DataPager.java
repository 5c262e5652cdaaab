package unnamed;

/**
 * An ApiResponse2 that pages through a list.
 */
public interface DataPager<T> extends ApiResponse2<T> {
}
