package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.DynamicMainActivity;
import com.nordenex.hepaiandroidnew.ui.frg.square.dynamic.InterestSubDynamicCircleListFragment;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;
import com.obrania.model.LiveRoomEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Host screen with tabbed child fragments. The live tab exists only when liveEnabled is 1, and
 * that shifts the index of every later tab.
 */
public class InterestMainFragment extends ToolbarFragment implements View.OnClickListener{

    private SlidingTabLayout tabLayout;
    private ViewPager pager;
    private View anchorView;
    private PopupWindow popup;
    private ImageView meetHint, dynamicHint, liveHint, subDynamicHint;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private int liveEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation. The tab list, titles and hint logic all depend on it, so it must
        // be set before bindViews runs.
        liveEnabled = AppConfigUtil.getHideLiveFlag();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_interest_new, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        bindViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 添加提示标志
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_INTEREST_NEW_HINT");
        // Registered only while resumed, so hints sent while paused are picked up by the
        // refreshHints call below.
        getActivity().registerReceiver(newHintReceiver, intentFilter);
        refreshHints();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(newHintReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 is handled here. Every other result is forwarded to all child fragments.
        if(requestCode == 20){
            if(resultCode == Activity.RESULT_OK){
                showAuthPrompt();
            }
        }else {
            for (int i=0; i<fragments.size(); i++){
                fragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showAuthPrompt(){
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.dialog_title_warn), getString(R.string.live_auth_first));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() { }
            @Override
            public void onConfirm() {
                startLive();
            }
        });
        dialog.setConfirmText(getString(R.string.live_auth_live_go));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
        switch (v.getId()){
            // Every click, including the toolbar button, first closes any open popup, which also
            // drops the cached popup.
            case com.obrania.R.id.imb_toolbar_right:
                showPublishPopup(v);
                break;
            case R.id.txv_publish_interest:
                MobclickAgent.onEvent(getActivity(), "MeetInterest");
                MeetingLauncher.createMeeting(getActivity(), null, 1);
                break;
            case R.id.txv_publish_dynamic:
                startActivity(new Intent(getActivity(), DynamicMainActivity.class));
                break;
            case R.id.txv_publish_live:
                startLive();
                break;
        }
    }

    private void bindViews(View view){
        anchorView = findView(view, R.id.inc_tool_bar_interest);
        super.setupToolbar(anchorView);
        setRightVisibility(View.VISIBLE);
        setRightIcon(R.drawable.selector_btn_other);
        setRightClickListener(this);

        meetHint = (ImageView) findView(view, R.id.imv_new_meet);
        dynamicHint = (ImageView) findView(view, R.id.imv_new_dynamic);
        subDynamicHint = (ImageView) findView(view, R.id.imv_new_sub_dynamic);
        liveHint = (ImageView) findView(view, R.id.imv_new_live);
        pager = (ViewPager) view.findViewById(R.id.vip_interest);

        // The order here must match the titles in InterestPagerAdapter and the positions used in
        // setupTabs.
        fragments.add(Fragment.instantiate(getActivity(), DynamicListFragment.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), CircleMeetFragment.class.getName()));
        if (liveEnabled == 1){
            fragments.add(Fragment.instantiate(getContext(), InterestLiveFragment2.class.getName()));
        }
        fragments.add(Fragment.instantiate(getActivity(), InterestSubDynamicCircleListFragment.class.getName()));

        pager.setAdapter(new InterestPagerAdapter(getChildFragmentManager()));
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tbl_toolbar_interest);
        tabLayout.setViewPager(pager);

        if(liveEnabled == 1){
            liveHint.setVisibility(View.VISIBLE);
        }else {
            liveHint.setVisibility(View.GONE);
        }

        setupTabs();
    }

    private void setupTabs(){

        tabLayout.setOnTabSelectListener(new ItemMoveListener() {
            String lastAction = "";
            @Override
            public void onItemMoved(int position) {
                // Without the live tab, position 2 is the subscribe tab, so it is mapped to the
                // square case 3. The mapped value is also passed to setCurrentItem.
                if(liveEnabled == 0){
                    if(position == 2) position = 3;
                }
                lastAction = "";
                switch (position){
                    case 0: // 好友圈
                        if(UnreadMessageManager.getInstance().getMomentTabUpdate() != 0) {
                            lastAction = "ACTION_INTEREST_DYNAMIC_UPDATE";
                            UnreadMessageManager.getInstance().setMomentTabUpdate(0);
                        }
                        break;
                    case 1:
                        if(UnreadMessageManager.getInstance().getMeetTabUpdate() != 0) {
                            lastAction = "ACTION_INTEREST_MEET_UPDATE";
                            UnreadMessageManager.getInstance().setMeetTabUpdate(0);
                        }
                        break;
                    case 2: // 直播间
                        if(UnreadMessageManager.getInstance().getLiveTabUpdate() != 0) {
                            lastAction = "ACTION_INTEREST_LIVE_UPDATE";
                            UnreadMessageManager.getInstance().setLiveTabUpdate(0);
                        }
                        break;
                    case 3: // 广场
                        if(UnreadMessageManager.getInstance().getSquareTabUpdate() != 0) {
                            lastAction = "ACTION_INTEREST_SQUARE_UPDATE";
                            UnreadMessageManager.getInstance().setSquareTabUpdate(0);
                        }
                        break;
                }

                // The broadcast is delayed 500 ms after switching pages, presumably so the target
                // fragment can be ready to receive it.
                if(!TextUtils.isEmpty(lastAction)) {
                    pager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getContext().sendBroadcast(new Intent(lastAction));
                        }
                    }, 500);
                }
                pager.setCurrentItem(position);
            }

            // Fired when an already selected tab is tapped again. It clears the unread count for
            // friend circle (0) or meetings (1) and asks the list to scroll to the top.
            @Override
            public void onItemRemoved(int position) {
                if(position == 1){
                    UnreadMessageManager.getInstance().setMeetTabUpdate(0);
                    getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
                }else if(position == 0){
                    UnreadMessageManager.getInstance().setMomentTabUpdate(0);
                    getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
                }

                pager.setCurrentItem(position);
                Fragment fragment = fragments.get(position);
                if(fragment != null && fragment instanceof OnCompleteListener){
                    OnCompleteListener completeListener = (OnCompleteListener) fragment;
                    completeListener.onComplete();
                }
            }
        });

        // Restores the last saved tab, which defaults to 0.
        int page = PrefsHelper.getInstance().getInt("interest_page_position", 0);
        pager.setCurrentItem(page);

        // Keeps every tab alive, so the fragments list stays valid for onHiddenChanged forwarding.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // Pager pages are not real hide and show changes, so visibility is pushed to each
            // child by hand.
            @Override
            public void onPageSelected(int position) {
                //处理Fragment的onHiddenChanged事件
                for(int i = 0; i < fragments.size(); i++){
                    if(i != position){
                        fragments.get(i).onHiddenChanged(true);
                    }else{
                        fragments.get(i).onHiddenChanged(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private BroadcastReceiver newHintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "ACTION_INTEREST_NEW_HINT":
                    refreshHints();
                    break;
            }
        }
    };

    /**
     * A hint shows only when its count is exactly 1. Any other value hides it.
     */
    private void refreshHints() {
        if(UnreadMessageManager.getInstance().getMeetTabUpdate() == 1){
            meetHint.setVisibility(View.VISIBLE);
        }else{
            meetHint.setVisibility(View.INVISIBLE);
        }

        if(UnreadMessageManager.getInstance().getMomentTabUpdate() == 1) {
            dynamicHint.setVisibility(View.VISIBLE);
        }else{
            dynamicHint.setVisibility(View.INVISIBLE);
        }

        if(UnreadMessageManager.getInstance().getSquareTabUpdate() == 1) {
            subDynamicHint.setVisibility(View.VISIBLE);
        }else{
            subDynamicHint.setVisibility(View.INVISIBLE);
        }

        if (liveEnabled == 1){
            if(UnreadMessageManager.getInstance().getLiveTabUpdate() == 1){
                liveHint.setVisibility(View.VISIBLE);
            }else {
                liveHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Built once and reused until dismissed. Offsetting by screen width minus popup width aligns
     * the popup to the right edge.
     */
    private void showPublishPopup(View v){
        if(ObjectUtils.isNull(popup)){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_publish_interest_or_dynamic, null);
            view.findViewById(R.id.txv_publish_dynamic).setOnClickListener(this);
            view.findViewById(R.id.txv_publish_interest).setOnClickListener(this);
            if (liveEnabled == 1){
                view.findViewById(R.id.txv_publish_live).setOnClickListener(this);
            }
            popup = new AnchorPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int x = getResources().getDisplayMetrics().widthPixels;
        popup.showAsDropDown(anchorView, x - popup.getWidth(), 0);
    }

    private void dismissPopup(){
        if(!ObjectUtils.isNull(popup) && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(fragments != null){
            for (int i = 0; i < fragments.size(); i++){
                Fragment fragment = fragments.get(i);
                if(fragment != null){
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
    }

    /**
     * Title indexes must line up with the fragments list, including the optional live entry.
     */
    public class InterestPagerAdapter extends FragmentStatePagerAdapter{

        private ArrayList<String> titles = new ArrayList<>();

        public InterestPagerAdapter(FragmentManager fm) {
            super(fm);

            titles.add("好友圈");
            titles.add("活动区");
            if (liveEnabled == 1){
                titles.add("直播间");
            }
            titles.add("订阅栏");
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * 开始直播
     * */
    public void startLive(){
        try{
            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                ToastUtils3.showToast("网络不给力，请检查网络！");
                switchStatus(10004);
                return;
            }
            final JSONObject jsonParams = new JSONObject();
            // Status 1 starts the live session, 3 and 2 lead to authentication (2 also says the
            // last attempt failed), and any other value means review is pending.
            ApiRequestBuilder.postJsonString(LiveApiUrls.checkCreateRoom, jsonParams.toString(), new ApiCallback<LiveRoomEntity>(LiveRoomEntity.class) {
                @Override
                public boolean onSuccess(LiveRoomEntity entity) {
                    if(isAdded()){
                        if (entity.getZbStatus() == 1) {
                            LiveNavigator.getInstance().startLive(getActivity(), entity);
                        } else if (entity.getZbStatus() == 3) {
                            showLiveAuthDialog(entity.getPhone());
                        } else if(entity.getZbStatus() == 2){
                            ToastUtils3.showToast("认证失败,请重新认证");
                            showLiveAuthDialog(entity.getPhone());
                        }else {
                            ToastUtils2.showMessage("主播认证审核中,请耐心等待!");
                        }
                        // Returns false once handled. It returns true when the fragment is no
                        // longer added.
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    switchStatus(10005);
                    return false;
                }
            });
        }catch (Exception e){

        }

    }

    private ConfirmDialog authDialog;
    public void showLiveAuthDialog(final String url) {
        // Built once, so the URL from the first call is kept for every later confirm.
        if (authDialog == null) {
            authDialog = new ConfirmDialog(getActivity(), getContext().getResources().getString(R.string.dialog_title_warn), getContext().getResources().getString(R.string.live_auth_first));
            authDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    openLiveRoom(url);
                }
            });
            authDialog.setButtonText(getString(R.string.live_auth_go));
        }
        authDialog.show();
    }

    private void openLiveRoom(String url) {
        LiveNavigator.getInstance().startAuth(this, url);
    }

}
