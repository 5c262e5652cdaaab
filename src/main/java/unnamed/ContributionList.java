/*
 * Holds one page of contributors from a JSON response, together with an integer paging flag and
 * totals kept as strings. isHasMore turns the integer flag into a boolean.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContributionList {

    /**
     * Defaults to 0, so a response with no "hasMore" key reads as having no further page.
     */
    @SerializedName("hasMore")
    private int hasMore = 0;
    @SerializedName("list")
    private List<Contributor> list;
    @SerializedName("total_hp_coin")
    private String totalHpCoin;
    /**
     * zbExp and zbExpStr have getters and no setters, so their values come only from
     * deserialization.
     */
    @SerializedName("zbExp")
    private String zbExp;
    @SerializedName("zbExpStr")
    private String zbExpStr;
    public ContributionList() {
    }

    public ContributionList(List<Contributor> list) {
        this.list = list;
    }

    public List<Contributor> getList() {
        return list;
    }

    public void setList(List<Contributor> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getTotalHpCoin() {
        return totalHpCoin;
    }

    public void setTotalHpCoin(String totalHpCoin) {
        this.totalHpCoin = totalHpCoin;
    }

    public String getZbExp() {
        return zbExp;
    }

    public String getZbExpStr() {
        return zbExpStr;
    }


    /**
     * Only the exact value 1 counts as more. A flag of 0, 2 or any other number gives false.
     */
    public boolean isHasMore() {
        return getHasMore() == 1;
    }
}
