package unnamed;

import android.text.TextUtils;

import com.nordenex.hepaiandroid.account.dao.Account;

/**
 * Keeps the logged-in account: as JSON under "CURRENT_ACCOUNT" in SettingsStore, cached in memory.
 * The login flag is UserSession's ("USER_IS_LOGIN"), so both report the same state.
 */
public class AccountManager {
    private static final String KEY_ACCOUNT = "CURRENT_ACCOUNT";
    private static AccountManager instance;
    private Account account;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * The stored account, or null when none was saved.
     */
    public Account getAccount() {
        if (account == null) {
            String json = SettingsStore.getInstance().getString(KEY_ACCOUNT, "");
            if (!TextUtils.isEmpty(json)) {
                account = GsonUtils.fromJson(json, Account.class);
            }
        }
        return account;
    }

    public Account getCurrentAccount() {
        return getAccount();
    }

    public Account getUserInfo() {
        return getAccount();
    }

    public Account getUser() {
        return getAccount();
    }

    public Account getCurrentUser() {
        return getAccount();
    }

    public Account getLoginAccount() {
        return getAccount();
    }

    public Account getLocalAccount() {
        return getAccount();
    }

    public Account getLoginUser() {
        return getAccount();
    }

    /**
     * The stored account when it carries a token, else null.
     */
    public Account getAccountWithToken() {
        Account current = getAccount();
        return current != null && !TextUtils.isEmpty(current.getToken()) ? current : null;
    }

    public void saveAccount(Account account) {
        this.account = account;
        if (account == null) {
            SettingsStore.getInstance().remove(KEY_ACCOUNT);
        } else {
            SettingsStore.getInstance().putString(KEY_ACCOUNT, GsonUtils.toJson(account));
        }
    }

    public void setAccount(Account account) {
        saveAccount(account);
    }

    public void updateAccount(Account account) {
        saveAccount(account);
    }

    public void setLoginAccount(Account account) {
        saveAccount(account);
    }

    public boolean isLoggedIn() {
        return UserSession.getInstance().isLogin();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isLogged() {
        return isLoggedIn();
    }

    public void setLoggedIn(boolean loggedIn) {
        UserSession.getInstance().setLogin(loggedIn);
    }

    public void setLogined(boolean loggedIn) {
        setLoggedIn(loggedIn);
    }

    public void setLogin(boolean loggedIn) {
        setLoggedIn(loggedIn);
    }

    /**
     * Forgets the account and the login state, and the user's contacts that ContactManager and ConnectionDataCache hold.
     */
    public void clear() {
        saveAccount(null);
        setLoggedIn(false);
        ContactManager.getInstance().clearSession();
        ConnectionDataCache.getInstance().clearCache();
    }

    public void clearAccount() {
        clear();
    }

    public void logout() {
        clear();
    }
}
