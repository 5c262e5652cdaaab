/*
 * Holds one balance record that Gson maps to and from JSON. Its three amounts are kept as strings,
 * exactly as the JSON carries them, and nothing here parses them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BalanceEntity {

    @SerializedName("amount")
    private String amount;

    @SerializedName("freeze_balance")
    private String freezeBalance;

    @SerializedName("balance")
    private String balance;


    /**
     * No-arg constructor lets Gson build an instance; each field stays null until it is set or
     * filled from JSON.
     */
    public BalanceEntity() {
    }

    /**
     * Fills all three amounts at once without parsing or checking them.
     */
    public BalanceEntity(String amount, String freezeBalance, String balance) {
        this.amount = amount;
        this.freezeBalance = freezeBalance;
        this.balance = balance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFreezeBalance() {
        return freezeBalance;
    }

    public void setFreezeBalance(String freezeBalance) {
        this.freezeBalance = freezeBalance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
