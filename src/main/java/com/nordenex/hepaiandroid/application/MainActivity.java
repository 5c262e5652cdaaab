/*
 * Home screen reached at launch. onCreate sets up push messaging, update checks, group and contact
 * caches, stickers and three ConfigService loads. It then either sends a logged-out user to
 * LoginActivity or reconnects IM and shows the bottom tab fragment. A stored IS_FORCE_FINISH flag
 * closes the screen both at creation and on every resume. The two share buttons are handled here,
 * and any other click goes to every attached fragment that is an OnClickListener; onNewIntent can
 * switch tabs through EXTRA_PAGE.
 */
package com.nordenex.hepaiandroid.application;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.common.component.RadioButtonBottomTabFragment;
import com.nordenex.hepaiandroid.common.config.ConfigService;
import com.nordenex.hepaiandroidnew.service.GeTuiService;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import java.util.List;

import unnamed.AccountManager;
import unnamed.PrefsHelper;
import unnamed.GroupContactManager;
import unnamed.ContactManager;
import unnamed.IMManager;
import unnamed.StickerManager;
import unnamed.StickerManager2;
import unnamed.StickerManager3;
import unnamed.StorageUtils;
import unnamed.AppUpdater;
import unnamed.ShareServiceFactory;
import unnamed.ActivityResultHandler;
import unnamed.ShareHelper2;

public class MainActivity extends BaseActivity implements OnClickListener {
    /**
     * Holds a tab index such as TAB_HOME (0) or TAB_SECOND (1); onNewIntent treats a missing
     * value, read as -1, as no tab switch.
     */
    public static final String EXTRA_PAGE = "extra_page";

    public static final int TAB_HOME = 0;
    public static final int TAB_SECOND = 1;
    private RadioButtonBottomTabFragment tabFragment;
    private String code = "ED78";
    private final String tag = MainActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored force-finish flag closes this screen at once, and the rest of onCreate is
        // skipped.
        if (PrefsHelper.getInstance().getBoolean("IS_FORCE_FINISH",false))
        {
            finish();
            return;
        }
        // The theme is applied before setContentView so the inflated layout uses its attributes.
        setTheme(R.style.MyTheme);
        setContentView(R.layout.activity_main);
        // Starts the push library and then registers GeTuiService to receive its messages; both
        // calls get the application context.
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);

        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiService.class);

        // 检测是否有版本更新
        AppUpdater.getInstance().checkUpdate(this);
        // 设置忽略标志
        AppUpdater.setIgnoreFlag(false);
        // 同步当前用户的所有群组
        GroupContactManager.getInstance().syncCurrentGroups();
        // Loads the user's friends and groups into ContactManager, which 编辑好友信息's 分组 and the
        // fast group adding read.
        ContactManager.getInstance().loadCachedConnection();
        // 初始化系统表情
        StickerManager2.getInstance().initBuiltinStickers();
        StickerManager3.getInstance().setCategoryProvider(StickerManager2.getInstance());
        StickerManager3.getInstance().setStickerDirectory(StorageUtils.getExternalDir(this));
		// 初始化预设的动作表情
        StickerManager.getInstance().initDefaultMotions();

        // 加载省份城市列表
        startConfigService("action_load_provice_city");

        // 加载所有城市列表
        startConfigService("action_load_city");

        // 更新表情收藏列表
        startConfigService("action_sticker_collect_update");
        // 当用户未登录，跳转到登录界面
        if (!AccountManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            return;
        }
        IMManager.getInstance().reconnect();
        tabFragment = RadioButtonBottomTabFragment.newInstance();
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // at the cost that the change may not survive a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.lytMain, tabFragment).commitAllowingStateLoss();
    }

    @Override
    protected int getFragmentContainerId() {
        // Returns 0 instead of a view id; the tab fragment is placed in R.id.lytMain directly in
        // onCreate.
        return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so this activity and
        // its tabs stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on resume, so a flag set while the app was in the background still closes
        // the screen.
        if (PrefsHelper.getInstance().getBoolean("IS_FORCE_FINISH", false)) {
            finish();
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnShare) {
            ShareHelper2.shareDefaultContent(this);
        }else if(v.getId()==R.id.btnShareQQ)
        {
            ShareHelper2.shareDefaultToQQ(this);
        }else {
            // The null check covers getFragments returning null; each listening fragment gets the
            // same view and decides by its id whether to act.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OnClickListener) {
                        ((OnClickListener) fragment).onClick(v);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        // For example, an intent with EXTRA_PAGE = 1 switches to tab 1, while an intent without
        // the extra leaves the tab unchanged.
        int position = intent.getIntExtra(EXTRA_PAGE, -1);
        if (position != -1) {
            tabFragment.setCurrentItem(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes for which the share service has no handler return null and are ignored.
        ActivityResultHandler handler = ShareServiceFactory.getService("com.umeng.share").getConfig()
                .getSsoHandler(requestCode);
        if (handler != null) {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The action string is the only thing that tells ConfigService which load to run.
     */
    public void startConfigService(String action) {
        Intent intent = new Intent(this, ConfigService.class);
        intent.setAction(action);
        startService(intent);
    }

}
