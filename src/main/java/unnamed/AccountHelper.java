package unnamed;

/**
 * AccountManager under another name; getInstance() gives the one account manager.
 */
public class AccountHelper extends AccountManager {
}
