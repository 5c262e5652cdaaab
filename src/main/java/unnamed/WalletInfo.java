/*
 * Holds wallet data mapped to JSON: a list of PayAccount entries, a balance and an integer
 * has_pay_pass value.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletInfo {

    /**
     * This is null, not an empty list, when the JSON has no list key, so check it before
     * iterating.
     */
    @SerializedName("list")
    private List<PayAccount> list;

    /**
     * balance is a float, so amounts carry only float precision.
     */
    @SerializedName("balance")
    private float balance;

    @SerializedName("has_pay_pass")
    private int hasPayPass;

    public List<PayAccount> getList() {
        return list;
    }

    public void setList(List<PayAccount> list) {
        this.list = list;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getHasPayPass() {
        return hasPayPass;
    }

    public void setHasPayPass(int hasPayPass) {
        this.hasPayPass = hasPayPass;
    }
}
