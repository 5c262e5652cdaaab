/*
 * Collects query options through chained with calls, each of which returns this, and exposes them
 * through getters. withLoaded, withSorted, withDistinct and withPaged can only switch their flag
 * on. withAscending and withLimited take a value, so they can switch their flag back off.
 */
package unnamed;

public class FilterBuilder {

    /**
     * Until set, keyword and orderBy are null and every flag is false.
     */
    private String keyword;

    private boolean loaded;

    private boolean sorted;

    private String orderBy;

    private boolean ascending;

    private boolean distinct;

    private boolean paged;

    private boolean limited;

    public boolean isLoaded() {
        return loaded;
    }

    public FilterBuilder withLoaded() {
        this.loaded = true;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public FilterBuilder withKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public boolean isSorted() {
        return sorted;
    }

    public FilterBuilder withSorted() {
        this.sorted = true;
        return this;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public FilterBuilder withOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public boolean isAscending() {
        return ascending;
    }

    /**
     * For example, withOrderBy("name").withAscending(true) leaves sorted false, because sorted
     * changes only through withSorted.
     */
    public FilterBuilder withAscending(boolean ascending) {
        this.ascending = ascending;
        return this;
    }

    public FilterBuilder withDistinct() {
        this.distinct = true;
        return this;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public FilterBuilder withPaged() {
        this.paged = true;
        return this;
    }

    /**
     * Unlike withPaged, this stores the given value, so withLimited(false) undoes an earlier
     * withLimited(true).
     */
    public FilterBuilder withLimited(boolean limited) {
        this.limited = limited;
        return this;
    }

    public boolean isLimited() {
        return limited;
    }

    public boolean isPaged() {
        return paged;
    }
}
