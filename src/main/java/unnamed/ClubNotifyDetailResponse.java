/*
 * Response whose list_item carries one updated ClubNotifyMessage3; the list's agree action copies
 * it into the tapped row.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubNotifyDetailResponse extends BaseResponse2 {
    @SerializedName("list_item")
    private ClubNotifyMessage3 listItem;

    public ClubNotifyMessage3 getListItem() {
        return listItem;
    }

    public void setListItem(ClubNotifyMessage3 listItem) {
        this.listItem = listItem;
    }
}
