/*
 * Carries one club notification as Gson parses it: the nested club info plus display strings, each
 * bound to its JSON key by SerializedName. subTitle and subContent have getters only, so parsing
 * is their only source, and missing keys leave fields null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.module.club.ClubNotifyClubInfo;

public class ClubNotifyInfo {

    @SerializedName("club_info")
    private ClubNotifyClubInfo clubInfo;//俱乐部信息
    @SerializedName("ui_text")
    private String uiText;//右侧提示文字
    @SerializedName("sub_title")
    private String subTitle;//次标题
    @SerializedName("sub_content")
    private String subContent;//次内容

    public ClubNotifyClubInfo getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(ClubNotifyClubInfo clubInfo) {
        this.clubInfo = clubInfo;
    }

    public String getUiText() {
        return uiText;
    }

    public void setUiText(String uiText) {
        this.uiText = uiText;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
