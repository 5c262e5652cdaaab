package unnamed;

/**
 * The PagedResponse used as a DataPager.
 */
public class DataPagerImpl<T> extends PagedResponse<T> implements DataPager<T> {
    public DataPagerImpl(Class<T> itemClass) {
        super(itemClass);
    }
}
