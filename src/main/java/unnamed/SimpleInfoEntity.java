/*
 * Plain holder for a code, a count, a title and a subtitle. It has no SerializedName annotations,
 * so Gson would use the field names themselves as JSON keys.
 */
package unnamed;

public class SimpleInfoEntity {
    private int code;
    private int count;
    private String title;
    private String subtitle;

    public SimpleInfoEntity() {
    }

    /**
     * Sets all four fields; the no-arg constructor instead leaves the ints at 0 and the strings
     * null.
     */
    public SimpleInfoEntity(int code, int count, String title, String subtitle) {
        this.code = code;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
