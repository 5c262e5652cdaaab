/*
 * Shows the settings screen, opens a sub-screen for each entry, reports and clears on-disk media
 * caches, and logs the user out. onCreateView binds the views, registers this activity as the
 * shared click listener and starts a background task that totals five storage directories in
 * megabytes. The clear-cache entry asks for confirmation, then deletes those same five directories
 * on a worker thread and resets the label. Logout also asks first, then posts the logout request;
 * on success it clears account state held in several singletons and preferences, broadcasts two
 * exit intents, opens the login screen and finishes. progressDialog is shared between the
 * request's onStart and its success and error callbacks.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.baoruan.android.utils.app.BRApplication;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;

import java.io.File;
import java.text.DecimalFormat;

import unnamed.AccountManager;
import unnamed.StorageUtils;
import unnamed.ApiConfig;
import unnamed.AlertDialogFragment;
import unnamed.ProgressDialog;
import unnamed.AppConfigUtil;
import unnamed.HttpClient;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.VersionUtils;
import unnamed.ToastUtils2;
import unnamed.AccountHolder;
import unnamed.AppNavigator;
import unnamed.LiveNavigator;
import unnamed.PreferenceHelper;

public class SystemSettingActivity extends MyBaseActivity implements View.OnClickListener {
    private final String TAG = SystemSettingActivity.class.getSimpleName();

    public static final String ACTION_LOGOUT = "action_logout";
    private IconTextArrowButton accountSafeButton;
    private IconTextArrowButton newsRemindButton;
    private IconTextArrowButton antiHarassButton;
    private IconTextArrowButton blacklistButton;
    private IconTextArrowButton feedbackButton;
    private IconTextArrowButton applicationVersionButton;
    private IconTextArrowButton clearCacheButton;
    private Button exitButton;
    /**
     * Created in the logout request's onStart and dismissed in onSuccess and onError, so both
     * callbacks rely on onStart having run first.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统设置");
        setCompStatus(CompStatus.CONTENT);
        clearTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_system_setting, null);

        accountSafeButton = (IconTextArrowButton) rootView.findViewById(R.id.btnAccountSafe);
        newsRemindButton = (IconTextArrowButton) rootView.findViewById(R.id.btnNewsRemind);
        antiHarassButton = (IconTextArrowButton) rootView.findViewById(R.id.btnAntiHarass);
        blacklistButton = (IconTextArrowButton) rootView.findViewById(R.id.btnBlacklist);
        feedbackButton = (IconTextArrowButton) rootView.findViewById(R.id.btnFeedback);
        applicationVersionButton = (IconTextArrowButton) rootView.findViewById(R.id.btnApplicationVersion);
        clearCacheButton = (IconTextArrowButton) rootView.findViewById(R.id.btnClearCache);
        exitButton = (Button) rootView.findViewById(R.id.btnExit);

        // Must run after every findViewById above, because it dereferences each button field.
        initListeners();

        String versionName = VersionUtils.getVersionName(this);
        String versionNameSS = "v" + versionName;
        applicationVersionButton.setSubText(versionNameSS);

        // The size is computed off the main thread because it walks whole directory trees;
        // onPostExecute runs back on the UI thread, where setting the sub text is allowed.
        new AsyncTask<Void, Void, Double>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Double doInBackground(Void... params) {
                return calculateCacheSize();
            }

            @Override
            protected void onPostExecute(Double aDouble) {
                super.onPostExecute(aDouble);
                // A zero total, which includes every directory being absent or having an empty
                // path, shows "0MB" directly. Any other total is shown with two decimals: 1.5
                // becomes "1.50MB" and 0.004 becomes "0.00MB".
                if (aDouble == 0) {
                    clearCacheButton.setSubText("0MB");
                } else {
                    DecimalFormat df = new DecimalFormat("#0.00");
                    String sizeText = df.format(aDouble);
                    clearCacheButton.setSubText(sizeText + "MB");
                }
            }
        }.execute();

        return rootView;
    }

    private void initListeners() {
        accountSafeButton.setOnClickListener(this);
        newsRemindButton.setOnClickListener(this);
        antiHarassButton.setOnClickListener(this);
        blacklistButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);

        // Several quick taps on the version entry show the build number
        applicationVersionButton.setOnClickListener(new View.OnClickListener() {
            // The timer starts when the listener is created, so a first tap within one second of
            // setup already counts as a quick tap.
            private long lastClickTime = System.currentTimeMillis();
            private int clickCount = 0;

            @Override
            public void onClick(View v) {
                long currentMillis = System.currentTimeMillis();
                // Trace with taps at 0, 400, 800 and 1200 ms, where the first tap is more than a
                // second after the previous one: the counts are 0, 1, 2 and 3. Only the fourth tap
                // passes clickCount > 2 and shows the toast, and every further quick tap shows it
                // again.
                if (currentMillis - lastClickTime < 1000) {
                    lastClickTime = currentMillis;
                    clickCount ++;
                    if (clickCount > 2) {
                        ToastUtils2.showMessageWithDuration("build:" + String.valueOf(1704151804), Toast.LENGTH_LONG);
                    }
                } else {
                    // A gap of one second or more starts a new sequence, with this tap as its base
                    // and the count back at zero.
                    lastClickTime = currentMillis;
                    clickCount = 0;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The version entry never reaches this switch, because initListeners gives it its own
        // listener.
        switch (v.getId()) {
            case R.id.btnExit:
                showLogoutDialog();
                break;
            case R.id.btnAccountSafe:

                startActivity(new Intent(this, AccoutSecurityActivity.class));
                break;
            case R.id.btnNewsRemind:
                startActivity(new Intent(this, MessageSettingActivity.class));
                break;
            case R.id.btnAntiHarass:
                openAntiHarass();
                break;
            case R.id.btnBlacklist:
                openBlacklist();
                break;
            case R.id.btnFeedback:
                openFeedback();
                break;
            case R.id.btnClearCache:
                // Clearing only starts from the dialog's positive button; dismissing the dialog
                // leaves all files in place.
                AlertDialogFragment dialog = new AlertDialogFragment("确定清除图片，视频等多媒体信息？");
                dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {

                        // Deletion runs on a worker thread because it can touch many files; the
                        // label is then set to "0MB" without measuring again.
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                clearCache();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                clearCacheButton.setSubText("0MB");
                            }
                        }.execute();
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Adds up the per-file megabyte values from computeFileSize over the same five directories
     * that clearCache deletes. A directory whose path is empty or does not exist adds 0.
     */
    private double calculateCacheSize() {
        double totalSize = 0;
        totalSize += computeFileSize(StorageUtils.getAppCacheDir(this));

        totalSize += computeFileSize(StorageUtils.getVideoRecordDir(this));

        totalSize += computeFileSize(StorageUtils.getVideoCacheDir(this));

        totalSize += computeFileSize(StorageUtils.getImageCacheDir(this));

        totalSize += computeFileSize(StorageUtils.getUploadImageDir(this));

        return totalSize;
    }

    /**
     * Deletes the five directories in the same order that calculateCacheSize measures them, so a
     * directory added to one method should be added to the other. It is called from the worker
     * thread, not the UI thread.
     */
    public void clearCache() {
        deleteRecursively(StorageUtils.getAppCacheDir(this));

        deleteRecursively(StorageUtils.getVideoRecordDir(this));

        deleteRecursively(StorageUtils.getVideoCacheDir(this));

        deleteRecursively(StorageUtils.getImageCacheDir(this));

        deleteRecursively(StorageUtils.getUploadImageDir(this));
    }

    /**
     * Works depth-first: a directory's children are deleted before the directory itself, because
     * File.delete does not remove a non-empty directory. The directory at filePath is removed too,
     * not just its contents. The results of delete are not checked.
     */
    private void deleteRecursively(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i].getAbsolutePath());
                }
                file.delete();
            }
        }
    }

    /**
     * Returns megabytes, converting each file on its own and summing the results. For example, a
     * 3,145,728-byte file gives 3,145,728 / 1024 / 1024 = 3.0. An empty path or a path that does
     * not exist gives 0.
     */
    private double computeFileSize(String filePath) {
        double totalSize = 0;
        if (TextUtils.isEmpty(filePath)) {
            return totalSize;
        }
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File subFile : files) {
                    totalSize += computeFileSize(subFile.getAbsolutePath());
                }
            } else {
                totalSize += (file.length() / 1024d / 1024d);
            }
        }

        return totalSize;
    }

    private void showLogoutDialog() {
        // Only the positive button triggers logout; cancelling leaves the session as it is.
        AlertDialogFragment dialog = new AlertDialogFragment("确定要注销登录吗?");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                logout();
            }
        });
        dialog.showDialog(getSupportFragmentManager());
        dialog.setCancelButtonVisible(true);
    }

    public void logout() {
        // Request parameters are built twice: one copy goes into the URL through buildUrl and this
        // one is sent as the POST body.
        RequestParams rp = ApiConfig.getRequestParams(this);
        PagedResponse<Object> pagedResponse = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, pagedResponse);
        client.post(HttpClient.buildUrl(ApiConfig.URL_LOGOUT, ApiConfig.getRequestParams(this)), rp, new ResponseCallback2<Object>() {

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog();
                progressDialog.showProgress(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils2.showMessage("注销成功");
                // The order is: reset the start tab to 0, clear the account, release the live
                // navigator, reset the per-user preference counters, clear the holder, then mark
                // the app as logged out.
                AppNavigator.setStartTab(BRApplication.getInstance(), 0);
                AccountManager.getInstance().clearAccount();
                LiveNavigator.getInstance().release();
                // The account is read after clearAccount, so the preference keys use whatever
                // getAccount returns at that point, with the suffix "_null" when it returns null.
                Account account = AccountManager.getInstance().getAccount();
                String userId = account == null ? "_null" : account.getUser_id();
                PreferenceHelper.getInstance().putLong("MAY_KNOW_TIME" + userId, 0L);
                PreferenceHelper.getInstance().putInt("MAY_KNOW_COUNT" + userId, 0);
                AccountHolder.getInstance().clearData();
                AppConfigUtil.setLoginState(false);
                setCompStatus(CompStatus.CONTENT);
                // Both exit broadcasts go out before the login screen starts and this activity
                // finishes.
                sendBroadcast(new Intent("DO_EXIT_APP"));
                sendBroadcast(new Intent("ACTION_INTENT_EXIT_PROCEDURE"));
                startLoginActivity();
                progressDialog.dismissAllowingStateLoss();
                finish();
            }

            @Override
            public void onError(Throwable error, int errorCode, String message) {
                // On failure the user stays logged in on this screen; only the server message is
                // shown and the progress dialog is dismissed.
                ToastUtils2.showMessage(message);
                progressDialog.dismissAllowingStateLoss();
                setCompStatus(CompStatus.CONTENT);
            }
        });
    }

    private void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void openBlacklist() {
        startActivityForResult(new Intent(this, BlacklistActivity.class), 0);
    }

    private void openFeedback() {
        startActivityForResult(new Intent(this, FeedbackActivity.class), 0);
    }

    private void openAntiHarass() {
        startActivityForResult(new Intent(this, AntiHarassActivity.class), 0);
    }

}
