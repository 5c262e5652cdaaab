/*
 * Hosts the live section: a ViewPager with three tab fragments (attention, hot, nearby) linked to
 * a sliding tab bar, a link to the filter screen, and a button for starting a broadcast. Starting
 * goes through startLive, which asks HomeApi for the user's room and, depending on its status,
 * opens LiveActivity, shows an auth dialog that leads to LiveAuthActivity, or shows a toast. A
 * successful auth result runs startLive again. showFocusTip shows a tappable banner that a shared
 * Handler hides after three seconds.
 */
package com.obrania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.widget.tab.SlidingTabLayout;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.InterestLiveFragment2;
import unnamed.AudioConfig;
import unnamed.ChatMessage;
import unnamed.ConfirmDialog;
import unnamed.ConnectionNavigator;
import unnamed.GsonUtil;
import unnamed.FirstLiveGuidePopup;
import unnamed.LiveManager;
import unnamed.LiveTabFragment;
import unnamed.LoadingDialog;
import unnamed.NearLiveFragment;
import unnamed.OnTabSelectListener;
import unnamed.ResponseCallback;
import unnamed.HomeApi;
import unnamed.Subscribe2;
import unnamed.TitleBarHelper;
import unnamed.ToastUtils3;

public class LiveMainActivity extends BaseActivity implements TitleBarHelper, ConnectionNavigator {
    /**
     * Page indexes of the tabs. They match the tabIndex values in TabType and the range that
     * initListeners checks.
     */
    public final static int TAB_ATTENTION = 0;
    public final static int TAB_HOT = 1;
    public final static int TAB_NEARBY = 2;

    public final static String EXTRA_TAB = "tab";

    private SlidingTabLayout tabLayout;
    private ViewPager pager;
    private FloatingActionButton startButton;
    private TabPagerAdapter pagerAdapter;
    private HomeApi enterRoomLoader;
    private RelativeLayout tipLayout;
    private TextView tipText;
    /**
     * Created along with the activity. It runs hideTipTask, and onDestroy clears everything posted
     * to it.
     */
    private Handler handler = new Handler();
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            tipLayout.setVisibility(View.GONE);
        }
    };

    private ImageView guideImage;
    private ConfirmDialog authDialog;
    /**
     * Loading dialog owned by this screen. showOwnLoading builds it on first use, and both
     * startLive and setLoading share it.
     */
    private LoadingDialog ownLoadingDialog;

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_main);
    }

    @Override
    public void initView() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back);
        tipLayout=(RelativeLayout) findViewById(R.id.content_rl);
        tipText=(TextView) findViewById(R.id.toast_tv);
        backBtn.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.txt_toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(LiveFilterActivity.class);
            }
        });
        tabLayout = (SlidingTabLayout) findViewById(R.id.tbl_toolbar_interest);
        pager = (ViewPager) findViewById(R.id.live_pager);
        startButton = (FloatingActionButton) findViewById(R.id.live_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    startLive();

            }
        });
        // Keeps one page on each side of the current tab alive, so swiping by one tab does not
        // rebuild the neighbouring fragment.
        pager.setOffscreenPageLimit(1);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(pager);
        // A new selection and a reselection both move the pager to that tab.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                pager.setCurrentItem(position);
            }
        });
        guideImage = (ImageView) findViewById(R.id.guide_start_img);
    }

    @Override
    public void initListeners() {
        // Takes the tab from the intent and defaults to hot. An out-of-range value such as 5 is
        // ignored, so the pager stays on its first page.
        int index = getIntent().getIntExtra(EXTRA_TAB, TAB_HOT);
        if (index >= TAB_ATTENTION && index <= TAB_NEARBY) {
            pager.setCurrentItem(index);
        }
    }

    /**
     * When the preferences report locked, turns the flash off and shows a first-time guide popup
     * anchored to guideImage. The image is hidden again when the popup is dismissed.
     */
    public void initSystemBar() {
        if (LiveManager.getInstance().getPreferences().isLocked()) {
            LiveManager.getInstance().setFlashEnabled(false);
            guideImage.setVisibility(View.VISIBLE);
            FirstLiveGuidePopup guidePopup = new FirstLiveGuidePopup(this, getString(R.string.live_guide_first));
            guidePopup.showAboveView(guideImage);
            guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    guideImage.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The loader is built once; every call sends a new request and shows this screen's loading
     * dialog. Both callbacks hide that dialog unless the activity is finishing.
     */
    private void startLive() {
        if (enterRoomLoader == null) {
            enterRoomLoader = new HomeApi(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
                @Override
                public boolean onSuccess(LiveRoomEntity liveRoomEntity) {
                    if (isFinishing()) {
                        return true;
                    }
                    hideLoading();
                    // Status 1 opens LiveActivity with the room, and 3 shows the auth dialog. 2
                    // shows a toast and then the same dialog. Any other value only shows a toast;
                    // status 0, for example, gets the review-pending message.
                    if (liveRoomEntity.getZbStatus() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra:live_room_entity", liveRoomEntity);
                        navigateWithBundle(LiveActivity.class, bundle);
                    } else if (liveRoomEntity.getZbStatus() == 3) {
                        showAuthDialog(liveRoomEntity.getPhone());
                    } else if (liveRoomEntity.getZbStatus() == 2) {
                        ToastUtils3.show("认证失败,请重新认证");
                        showAuthDialog(liveRoomEntity.getPhone());
                    } else {
                        Toast.makeText(LiveMainActivity.this,"主播认证审核中,请耐心等待!",Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int i) {
                    if (isFinishing()) {
                        return true;
                    }
                    hideLoading();
                    return false;
                }
            });
        }
        enterRoomLoader.fetchHome();
        showOwnLoading();
    }


    /**
     * Opens LiveAuthActivity with request code 20 and passes the phone only when it is non-empty.
     * When that screen returns RESULT_OK, onActivityResult runs startLive again.
     */
    private void openAuth(String phone) {
        if (TextUtils.isEmpty(phone)) {
            navigateForResult(LiveAuthActivity.class, 20);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("extra:live_auth_tel", phone);
            navigateForResultWithBundle(LiveAuthActivity.class, bundle, 20);
        }
    }

    public void selectTab(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    /**
     * Switches only when the position differs from the current item and is below the number of
     * child views the pager currently holds; otherwise the call does nothing.
     */
    public void selectTabIfAvailable(int position) {
        if (position != pager.getCurrentItem() && position < pager.getChildCount()) {
            pager.setCurrentItem(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 20 is the auth screen opened by openAuth, and a successful result checks the room
        // status again through startLive. A successful result for code 0 moves to the hot tab.
        switch (requestCode) {
            case 20:
                if (resultCode == RESULT_OK) {
                    startLive();
                }
                break;
            case 0:
                if (RESULT_OK == resultCode) {
                    selectTabIfAvailable(LiveMainActivity.TAB_HOT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 认证提示信息框
     */
    private void showAuthRequired() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.dialog_title_warn), getString(R.string.live_auth_first));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                startLive();
            }
        });
        confirmDialog.setConfirmText(getString(R.string.live_auth_live_go));
        confirmDialog.show();
    }


    /**
     * Fills the banner with the formatted user and room names and makes a tap open
     * LivePlaysActivity for that room. The room is passed as a one-item list that holds a new
     * entity with only its id set.
     */
    public void showFocusTip(String userName, String roomTitle, final int roomId) {
        String focusString = String.format(getString(R.string.live_focus_host_live), userName, roomTitle);
        tipText.setText(focusString);
        tipLayout.setVisibility(View.VISIBLE);
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiveMainActivity.this,LivePlaysActivity.class);
                ArrayList<LiveRoomEntity> roomEntityList=new ArrayList<>();
                LiveRoomEntity entity=new LiveRoomEntity();
                entity.setId(roomId);
                roomEntityList.add(entity);
                intent.putParcelableArrayListExtra("extra:live_room_entities",roomEntityList);
                startActivity(intent);
            }
        });
        // Each call drops any pending hide, so the newest tip gets its full display time.
        handler.removeCallbacks(hideTipTask);
        handler.postDelayed(hideTipTask, 3 * 1000);
    }

    /**
     * Hides the banner by posting the task rather than running it inline, so the view changes on a
     * later pass of the handler's loop.
     */
    public void hideTip() {
        handler.post(hideTipTask);
    }

    /**
     * Receives IM message events and parses only text messages from chat rooms into a ChatMessage.
     */
    @Subscribe2
    public void onEventMainThread(AudioConfig.MessageEvent messageEvent) {
        HepMessage hepMessage = messageEvent.getMessage();
        if (hepMessage.getConversationType() == HepConversationType.CHATROOM) {
            if (hepMessage.getContent() instanceof HepTextMessage) {
                String content = messageEvent.getMessage().getContent().getContent();
                ChatMessage chatMessage = GsonUtil.fromJson(content, ChatMessage.class);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the pending hide task and every other post before the views go away, then closes
        // this screen's loading dialog.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }
/**
 * Maps each pager position to its tab title and fragment class. The three constants give
 * TabPagerAdapter its page count.
 */
enum TabType {
        Attention(0, "关注", InterestLiveFragment2.class),
        Hot(1, "热门", LiveTabFragment.class),
        Nearby(2, "附近", NearLiveFragment.class),
        ;

        public final int tabIndex;
        public final String title;
        public final Class<?> fragmentClass;

        private TabType(int tabIndex, String title, Class<?> fragmentClass) {
            this.tabIndex = tabIndex;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Searches by tabIndex in a loop. An index with no match, such as 7, falls back to
         * Attention instead of returning null.
         */
        public static TabType fromIndex(int index) {
            for (TabType tab : TabType.values()) {
                if (tab.tabIndex == index) {
                    return tab;
                }
            }

            return Attention;
        }
    }

    /**
     * Caches one fragment per class name in a map, so getItem returns the same instance whenever a
     * position is asked for again.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private Map<String, Fragment> fragments = new HashMap<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TabType tab = TabType.fromIndex(position);
            String className = tab.fragmentClass.getName();
            Fragment fragment;
            // Only the first request for a class creates it with Fragment.instantiate; later calls
            // read it from the map.
            if (!fragments.containsKey(className)) {
                fragment = Fragment.instantiate(LiveMainActivity.this, className);
                fragments.put(className, fragment);
            }
            fragment = fragments.get(className);
            return fragment;
        }

        @Override
        public int getCount() {
            return TabType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TabType tab = TabType.fromIndex(position);
            return tab.title;
        }
    }

    /**
     * The dialog is built once; each call sets its cancel action to use the phone passed in.
     */
    public void showAuthDialog(final String phone){

        if(authDialog==null){
            authDialog = new ConfirmDialog(this, getString(R.string.dialog_title_warn), getString(R.string.live_auth_first));
        }
            authDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    openAuth(phone);
                }
            });
            authDialog.setCancelText(getString(R.string.live_auth_go));
        authDialog.show();



    }

    /**
     * Builds the dialog once and shows it. hideLoading dismisses it and does nothing if it was
     * never built.
     */
    private void showOwnLoading()
    {
        if ( ownLoadingDialog == null )
        {
            ownLoadingDialog = new LoadingDialog( this );

        }
        ownLoadingDialog.show();
    }


    private void hideLoading()
    {
        if ( ownLoadingDialog != null )
        {
            ownLoadingDialog.dismiss();
        }
    }

    // The tab pages (BaseFragment2 screens) see this screen's bar through TitleBarHelper: its back
    // button is the left button and its filter text the right text; it has no toolbar view of its
    // own, no title, right icon or left text. Fragments they open show in ContainerActivity.

    @Override
    public View getToolbar() {
        return null;
    }

    @Override
    public void setTitleText(String title) {
        // The title goes to the activity itself through setTitle, because getTitleView has no view
        // to put it in.
        setTitle(title);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public void setTitleVisibility(int visibility) {
    }

    @Override
    public void setToolbarVisibility(int visibility) {
    }

    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setBackVisible(int visibility) {
        setLeftVisibility(visibility);
    }

    @Override
    public void setLeftIcon(int id) {
        getLeftButton().setImageResource(id);
    }

    @Override
    public void setLeftVisibility(int visibility) {
        getLeftButton().setVisibility(visibility);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener l) {
        getLeftButton().setOnClickListener(l);
    }

    /**
     * Looks up the back button on every call, and every left-button setter goes through this
     * lookup.
     */
    @Override
    public ImageButton getLeftButton() {
        return (ImageButton) findViewById(R.id.btn_back);
    }

    @Override
    public void setRightIcon(int id) {
    }

    @Override
    public void setRightVisibility(int visibility) {
    }

    @Override
    public void setRightClickListener(View.OnClickListener l) {
    }

    @Override
    public ImageButton getRightButton() {
        return null;
    }

    @Override
    public View getRightView() {
        return getRightText();
    }

    @Override
    public void setLeftText(int id) {
    }

    @Override
    public void setLeftText(String text) {
    }

    @Override
    public void setLeftTextVisibility(int visibility) {
    }

    @Override
    public void setLeftTextClickListener(View.OnClickListener l) {
    }

    @Override
    public TextView getLeftText() {
        return null;
    }

    @Override
    public void setRightText(int id) {
        getRightText().setText(id);
    }

    @Override
    public void setRightText(String text) {
        getRightText().setText(text);
    }

    @Override
    public void setRightTextVisibility(int visibility) {
        getRightText().setVisibility(visibility);
    }

    @Override
    public void setRightTextClickListener(View.OnClickListener l) {
        getRightText().setOnClickListener(l);
    }

    /**
     * Looks up the filter text on every call; getRightView and every right-text setter use it.
     */
    @Override
    public TextView getRightText() {
        return (TextView) findViewById(R.id.txt_toolbar_right);
    }

    /**
     * Opens ContainerActivity with the fragment name under FRG_NAME, and adds the bundle under
     * FRG_BUNDLE only when args is non-null. switchFragment does exactly the same.
     */
    @Override
    public void navigate(String fragmentName, Bundle args) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("FRG_NAME", fragmentName);
        if (args != null) {
            intent.putExtra("FRG_BUNDLE", args);
        }
        startActivity(intent);
    }

    @Override
    public void switchFragment(String fragmentName, Bundle args) {
        navigate(fragmentName, args);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void closeCurrent() {
        finish();
    }

    /**
     * Finishes only when finishIfLast is true; otherwise the call does nothing.
     */
    @Override
    public void onBackRequested(boolean finishIfLast) {
        if (finishIfLast) {
            finish();
        }
    }

    @Override
    public void exit(boolean finish) {
        if (finish) {
            finish();
        }
    }

    /**
     * Maps the fragments' loading state onto this screen's own loading dialog.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showOwnLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Uses the caller's intent when one is given, or a new one otherwise, points it at cls and
     * starts it. With finish set, this screen closes after the launch. openActivity delegates
     * here.
     */
    @Override
    public void startActivity(Class<?> cls, Intent intent, boolean finish) {
        Intent target = intent == null ? new Intent() : intent;
        target.setClass(this, cls);
        startActivity(target);
        if (finish) {
            finish();
        }
    }

    @Override
    public void openActivity(Class<?> cls, Intent intent, boolean finish) {
        startActivity(cls, intent, finish);
    }
}
