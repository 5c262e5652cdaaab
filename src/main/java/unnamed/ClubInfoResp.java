/*
 * Holds the club group list response, which Gson fills from the JSON keys named in the
 * SerializedName annotations. ClubGroupFragment reads role to show its create button, compares
 * curCount with sum to cap group creation, builds its two sections from the joined and other
 * lists, and opens growUrl from the upgrade prompt. SelectGroupFragment uses only the joined list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.module.club.ClubGroupRespEntity;

import java.util.List;

public class ClubInfoResp extends BaseResponse2 {

    @SerializedName("role")
    private int role;

    @SerializedName("cur_count")
    private int curCount;

    @SerializedName("sum")
    private int sum;

    /**
     * Gson leaves either list null when its key is absent from the JSON, which is why callers
     * check for null as well as for empty.
     */
    @SerializedName("list_in")
    private List<ClubGroupRespEntity> listIn;

    @SerializedName("list_other")
    private List<ClubGroupRespEntity> listOther;

    @SerializedName("grow_url")
    private String growUrl;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List<ClubGroupRespEntity> getListIn() {
        return listIn;
    }

    public void setListIn(List<ClubGroupRespEntity> listIn) {
        this.listIn = listIn;
    }

    public List<ClubGroupRespEntity> getListOther() {
        return listOther;
    }

    public void setListOther(List<ClubGroupRespEntity> listOther) {
        this.listOther = listOther;
    }

    public int getCurCount() {
        return curCount;
    }

    /**
     * ClubGroupFragment raises this locally after a successful create, so its cap check sees the
     * new count before the reload returns.
     */
    public void setCurCount(int curCount) {
        this.curCount = curCount;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getGrowUrl() {
        return growUrl;
    }

    public void setGrowUrl(String growUrl) {
        this.growUrl = growUrl;
    }
}
