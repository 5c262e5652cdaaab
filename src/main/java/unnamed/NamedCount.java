/*
 * Pairs a name with a count and a limit. Nothing here checks that the count stays within the
 * limit.
 */
package unnamed;

public class NamedCount {
    private String name;
    private int count;
    private int limit;

    /**
     * Leaves the name null and both numbers 0 until the setters run.
     */
    public NamedCount() {
    }

    public NamedCount(String name, int count, int limit) {
        this.name = name;
        this.count = count;
        this.limit = limit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
