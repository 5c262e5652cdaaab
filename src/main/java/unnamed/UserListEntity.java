/*
 * Wraps a JSON list of UserEntity records with two int totals, max_total and cur_total.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListEntity {
    /**
     * Not initialized, so it is null when the key is absent; nothing ties its size to curTotal or
     * maxTotal.
     */
    @SerializedName("list")
    private List<UserEntity> list;

    @SerializedName("max_total")
    private int maxTotal;

    @SerializedName("cur_total")
    private int curTotal;

    public List<UserEntity> getList() {
        return list;
    }

    public void setList(List<UserEntity> list) {
        this.list = list;
    }

    public int getMaxTotal() {
        return maxTotal;
    }

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public int getCurTotal() {
        return curTotal;
    }

    public void setCurTotal(int curTotal) {
        this.curTotal = curTotal;
    }
}
