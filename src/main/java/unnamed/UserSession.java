/*
 * Keeps account state in SettingsStore: a login flag, plus the login info, the user profile and
 * the user settings stored as JSON strings. Those three objects are also cached in fields and are
 * parsed from the store only when the cached field is null. login stores the flag and the login
 * info. logout clears the flag and the profile and moves the app to the first tab. The exit
 * methods go further and open the login screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroidnew.app.HPApplication;
import com.nordenex.hepaiandroidnew.ui.act.VerifyIdentityActivity;

public class UserSession {

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static UserSession getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new UserSession();
        }
        return instance;
    }

    private static UserSession instance = null;

    private UserLoginInfo loginInfo = null;

    private UserProfile userInfo = null;

    private UserSettings userSetting = null;

    public boolean isLogin() {
        return getPreferences().getBoolean("USER_IS_LOGIN", false);
    }

    /**
     * Returns whatever AccountManager holds, without checking the login flag.
     */
    public com.nordenex.hepaiandroid.account.dao.Account getUser() {
        return AccountManager.getInstance().getAccount();
    }

    public com.nordenex.hepaiandroid.account.dao.Account getLoginUser() {
        return getUser();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void setLogin(boolean isLogin) {
        getPreferences().putBoolean("USER_IS_LOGIN", isLogin);
    }

    public void login(UserLoginInfo loginInfo) {
        setLogin(true);
        setLoginInfo(loginInfo);
    }

    /**
     * getUserName, getUserToken and getUserId read through getLoginInfo. When the login flag is
     * off they fall back to "", "" and 0.
     */
    public String getUserName() {
        return isLogin() ? getLoginInfo().getUsername() : "";
    }

    public String getUserToken() {
        return isLogin() ? getLoginInfo().getToken() : "";
    }

    public int getUserId() {
        return isLogin() ? getLoginInfo().getUserId() : 0;
    }

    public boolean isFirstTimeUsed() {
        return getPreferences().getBoolean("IS_FIRST_TIME_USED", true);
    }

    public void setFirstTimeUsed(boolean isFirstTimeUsed) {
        getPreferences().putBoolean("IS_FIRST_TIME_USED", isFirstTimeUsed);
    }

    /**
     * Returns null whenever the login flag is off, even if a login info object is still cached.
     * Otherwise it parses CURRENT_USER_LOGIN_INFO on first use and returns the cached object after
     * that.
     */
    public UserLoginInfo getLoginInfo() {
        if (isLogin()) {
            if (ObjectUtils.isNull(loginInfo)) {
                loginInfo = JsonUtils.fromJson(getPreferences().getString("CURRENT_USER_LOGIN_INFO", ""), UserLoginInfo.class);
            }
            return loginInfo;
        }
        return null;
    }

    /**
     * Updates both the cache and the stored JSON, so the next getLoginInfo returns this object
     * without parsing.
     */
    public void setLoginInfo(UserLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        getPreferences().putString("CURRENT_USER_LOGIN_INFO", JsonUtils.toJson(loginInfo, UserLoginInfo.class));
    }

    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
        getPreferences().putString("CURRENT_USER_INFO", JsonUtils.toJson(userInfo, UserProfile.class));
    }

    public UserProfile getUserInfo() {
        if (isLogin()) {
            if (ObjectUtils.isNull(userInfo)) {
                userInfo = JsonUtils.fromJson(getPreferences().getString("CURRENT_USER_INFO", ""), UserProfile.class);
            }
            return userInfo;
        }
        return null;
    }

    /**
     * Unlike the login info, settings are returned regardless of the login flag. If the stored
     * JSON parses to null, a new UserSettings with all values 0 is used and cached.
     */
    public UserSettings getUserSetting() {
        if (ObjectUtils.isNull(userSetting)) {
            userSetting = JsonUtils.fromJson(getPreferences().getString("CURRENT_USER_SETTING", ""), UserSettings.class);
            if (ObjectUtils.isNull(userSetting)) {
                userSetting = new UserSettings();
            }
        }
        return userSetting;
    }

    public void setUserSetting(UserSettings userSetting) {
        this.userSetting = userSetting;
        getPreferences().putString("CURRENT_USER_SETTING", JsonUtils.toJson(userSetting, UserSettings.class));
    }

    public int getOpenLoginType() {
        // Returns 0xF when nothing has been stored under OPEN_LOGIN_TYPE.
        return getPreferences().getInt("OPEN_LOGIN_TYPE", 0xF);
    }

    public void setOpenLoginType(int openLoginType) {
        getPreferences().putInt("OPEN_LOGIN_TYPE", openLoginType);
    }

    public void setRegisterInterestClubInvite(boolean invited) {
        getPreferences().putBoolean("REGISTER_INTEREST_CLUB_INVITE", invited);
    }

    public boolean isRegisterInterestClubInvite() {
        return getPreferences().getBoolean("REGISTER_INTEREST_CLUB_INVITE", false);
    }

    /**
     * Clears the flag, the cached profile and the stored profile. The login info field and its
     * stored JSON are left in place, but the flag check in getLoginInfo hides them.
     */
    public void logout() {
        setLogin(false);
        userInfo = null;
        getPreferences().putString("CURRENT_USER_INFO", "");
        IMManager.getInstance().disconnect();
        AppNavigator.navigateToTab(HPApplication.getInstance(), 0);
    }

    /**
     * Logs out, clears AccountManager, sends the two exit broadcasts, then starts the login
     * screen, and shows the toast only if it is not empty.
     */
    public void exitAppToLogin(String toast) {
        logout();
        AccountManager.getInstance().clear();
        Context context = ToastUtils3.getContext();
        context.sendBroadcast(new Intent("DO_EXIT_APP"));
        context.sendBroadcast(new Intent("ACTION_INTENT_EXIT_PROCEDURE"));
        Intent intent = new Intent(context, LoginActivity.class);
        // The new-task flag lets startActivity run from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils3.show(toast);
        }
    }

    /**
     * Runs the same steps as exitAppToLogin, in the same order.
     */
    public void exitAppToLoginWithTip(String toast) {
        logout();
        AccountManager.getInstance().clear();
        Context context = ToastUtils3.getContext();
        context.sendBroadcast(new Intent("DO_EXIT_APP"));
        context.sendBroadcast(new Intent("ACTION_INTENT_EXIT_PROCEDURE"));
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils3.show(toast);
        }
    }

    public void verifyIdentity() {
        Context context = ToastUtils3.getContext();
        // Opens the identity screen only when a context is available; otherwise it does nothing.
        if (ObjectUtils.isNotNull(context)) {
            Intent intent = new Intent(context, VerifyIdentityActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private SettingsStore getPreferences() {
        return SettingsStore.getInstance();
    }
}
