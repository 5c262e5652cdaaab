/*
 * Gson model of a list of TagItem entries, each holding one tag_name string; the list is null when
 * the key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TagListResp {

    @SerializedName("list")
    private ArrayList<TagItem> list;

    public ArrayList<TagItem> getList() {
        return list;
    }

    public void setList(ArrayList<TagItem> list) {
        this.list = list;
    }


    /**
     * TagItem is an inner, non-static class, so creating one with new outside TagListResp needs an
     * enclosing instance.
     */
    public class TagItem{
        @SerializedName("tag_name")
        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
