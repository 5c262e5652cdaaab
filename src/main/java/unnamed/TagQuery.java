/*
 * Bundles a tag entity with the type, page and size values for a query.
 */
package unnamed;

import com.obrania.model.LiveTagTypeEntity;

public class TagQuery {
    private LiveTagTypeEntity tag;
    private int type;
    private int page;
    private int size;

    /**
     * The first three assignments are overwritten at once, so the fields end up equal to the
     * arguments. For example, TagQuery(2, 1, 20) yields type 2, page 1 and size 20. tag stays null
     * until setTag is called.
     */
    public TagQuery(int type, int page, int size) {
        this.type = 1;
        this.page = 0;
        this.size = 0;
        this.type = type;
        this.page = page;
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public LiveTagTypeEntity getTag() {
        return tag;
    }

    public void setTag(LiveTagTypeEntity tag) {
        this.tag = tag;
    }
}
