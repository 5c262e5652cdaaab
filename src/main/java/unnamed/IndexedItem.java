/*
 * Groups an int code, a text label and an index in public, writable fields.
 */
package unnamed;

public class IndexedItem {
    public int code =-1;
    public String text;
    public int index;

    public IndexedItem(int code, String text, int index) {
        this.code = code;
        this.text = text;
        this.index = index;
    }
}
