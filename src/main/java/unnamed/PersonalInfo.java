/*
 * Mutable holder pairing a position and title with an Account; its setters store values unchecked,
 * so nulls and any int are kept as given.
 */
package unnamed;

import com.nordenex.hepaiandroid.account.dao.Account;

public class PersonalInfo {
    private int position;
    private String title;
    private Account account;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
