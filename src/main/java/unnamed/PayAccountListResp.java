package unnamed;

import java.io.Serializable;

import java.util.List;

/**
 * Pay account list resp data, as the server sends it.
 */
public class PayAccountListResp implements Serializable {
    private List<PayAccount> accounts;

    public List<PayAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<PayAccount> accounts) {
        this.accounts = accounts;
    }
}
