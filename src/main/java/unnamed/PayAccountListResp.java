package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * The ways to pay offered for a top-up.
 */
public class PayAccountListResp implements Serializable {
    private List<PayAccount> accounts;

    public List<PayAccount> getAccounts() {
        return accounts;
    }
}
