/*
 * Wraps the JSON array under the key list as ChatGroup objects; the field is package-private, and
 * it stays null when the key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatGroupList {
    @SerializedName("list")
    ArrayList<ChatGroup> list;

    public ArrayList<ChatGroup> getList() {
        return list;
    }

    public void setList(ArrayList<ChatGroup> list) {
        this.list = list;
    }
}
