/*
 * Gson model of one page of results: an int hasMore and a list of ListItem rows. ListItem extends
 * UserContribution and adds a viewType that carries no SerializedName, so Gson fills it only from
 * a key spelled viewType. Rows parsed without that key keep 0, which equals TYPE_NORMAL, while
 * header rows are built through ofViewType.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedResp {

    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<ListItem> list;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<ListItem> getList() {
        return list;
    }

    public void setList(List<ListItem> list) {
        this.list = list;
    }

    public static class ListItem extends UserContribution {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_HEADER = 1;

        private int viewType;

        public static ListItem ofViewType(int viewType){
            // Builds an empty row of the given type. For example, ofViewType(TYPE_HEADER) gives a
            // row with viewType 1 whose inherited fields are all defaults.
            ListItem item = new ListItem();
            item.setViewType(viewType);

            return item;
        }

        public int getViewType(){
            return viewType;
        }

        public void setViewType(int viewType){
            this.viewType = viewType;
        }
    }
}
