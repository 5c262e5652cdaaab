/*
 * Shows a club's live section: a tab strip and a pager of live-list pages, one per room category,
 * plus a button that asks the server whether the user may start a live room. initView runs onShow,
 * attachView and onHide in that order, and onHide reads the club id from the arguments and places
 * a single list page into main_layout. clubId then feeds every request and every page. When a
 * category list arrives, applyLiveList fills the pager adapter and addTabs builds the tabs, and
 * the tab and page listeners keep both in step through the position stored on each tab's LiveMenu.
 * Starting live may pass through an auth dialog and, after an activity result, a confirm dialog
 * that retries the check.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubLiveRespEntity;
import com.obrania.common.LiveMenu;
import com.obrania.model.LiveCategroyEntity;
import com.obrania.model.LiveListRespEntity;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 俱乐部直播
 */
public class ClubLiveFragment extends BaseFragment2 implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener
        , View.OnClickListener, FooterController {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LivePagerAdapter pagerAdapter;
    private FloatingActionButton startButton;
    /**
     * Set only in onHide from the CLUB_ID argument; it is sent as club_id by both requests and
     * passed to every list page the adapter creates.
     */
    private int clubId;
    private ConfirmDialog authDialog;
    /**
     * Latest url given to showAuthWarning; the shared dialog's confirm reads it at the moment it
     * is tapped.
     */
    private String authUrl;
    /**
     * Set by applyLiveList or setLiveListEntity; showLiveLevelDialog reads the club id from it, so
     * one of these must have run first.
     */
    private LiveListRespEntity liveListEntity;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_club_live, container, false);
    }

    @Override
    protected void initView(View v, @Nullable Bundle savedInstanceState) {
        // onShow sets the toolbar, attachView wires the views and listeners, and onHide loads the
        // list page with the club id; the pager adapter exists only after attachView.
        onShow();
        attachView(v);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("俱乐部直播");
        getToolbarListener().setRightTextVisibility(View.GONE);

    }

    @Override
    public void attachView(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.live_tab);
        viewPager = (ViewPager) v.findViewById(R.id.live_pager);
        startButton = (FloatingActionButton) v.findViewById(R.id.live_start);
        pagerAdapter = new LivePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onHide() {
        // A missing entry or a non-integer string makes parseInt throw; the empty catch swallows
        // it, clubId keeps its earlier value (0 on first run) and no list page is placed.
        String club_id = (String)getArguments().get("CLUB_ID");
        try {
            clubId = Integer.parseInt(club_id);
            Logger2.logJdaError("俱乐部ID:" + clubId);
            // The list page gets 1 as its first argument rather than a category from the server,
            // and it replaces whatever fragment main_layout held.
            getChildFragmentManager().beginTransaction().replace(R.id.main_layout, ClubLiveListFragment.newInstance(1, clubId)).commit();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_start:
                requestStartLive();
                break;
        }
    }

    /**
     * Asks checkCreateRoom whether this club's user may go live and acts on the reply. Status
     * 10001 is set first and 10006 on every way out: success, an error code, or an exception while
     * building the request. On success nothing else happens when applyInfo is null.
     */
    private void requestStartLive() {
        switchStatus(10001);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("club_id", this.clubId);
            ApiRequestBuilder.postRequest(LiveApiUrls.checkCreateRoom, jsonObject, new ApiCallback<ClubLiveRespEntity>(ClubLiveRespEntity.class) {
                @Override
                public boolean onSuccess(ClubLiveRespEntity model) {
                    switchStatus(10006);
                    // Apply status 2 leads to the auth check: authStatus 1 stamps clubId on the
                    // reply and starts the live, 3 shows the auth dialog, 2 toasts and then shows
                    // it, and any other value toasts a wait message. Example: status 2 with
                    // authStatus 3 opens the dialog with the reply's authUrl.
                    if (model.getApplyInfo() != null) {
                        if (model.getApplyInfo().getStatus() == 2) {
                            if (model.getAuthStatus() == 1) {
                                model.setClubId(clubId);
                                LiveNavigator.getInstance().startLive(getActivity(), model);
                            } else if (model.getAuthStatus() == 3) {
                                showAuthWarning(model.getAuthUrl());
                            } else if (model.getAuthStatus() == 2) {//认证失败，引导重新认证
                                ToastUtils3.show("认证失败,请重新认证");
                                showAuthWarning(model.getAuthUrl());
                            } else {//认证审核中，提示等待
                                ToastUtils2.showMessage("主播认证审核中,请耐心等待!");
                            }

                        } else if (model.getApplyInfo().getStatus() == 1){
                            ToastUtils2.showMessage(model.getApplyInfo().getMessage());
                        } else if (model.getApplyInfo().getStatus() == 0){
                            ToastUtils2.showMessage(model.getApplyInfo().getMessage());
                            showLiveLevelDialog();
                        } else if (model.getApplyInfo().getStatus() == -1){
                            showLiveLevelDialog();
                        } else {
                            ToastUtils2.showMessage(model.getApplyInfo().getMessage());
                        }
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int code) {
                    switchStatus(10006);
                    return false;
                }
            });

        } catch (Exception ex) {
            switchStatus(10006);
        }
    }

    /**
     * Needs liveListEntity set, since the dialog's club id comes from it rather than from clubId.
     */
    public void showLiveLevelDialog() {
        ApplyLiveDialog applyLiveDialog = new ApplyLiveDialog();
        applyLiveDialog.newInstance(liveListEntity.getClubId()).show(getChildFragmentManager());
    }

    public void showAuthWarning(final String url) {
        // The dialog is built once; onConfirm reads the url stored by the latest call.
        authUrl = url;
        if (authDialog == null) {
            authDialog = new ConfirmDialog(getActivity(), getString(R.string.dialog_title_warn), getString(R.string.live_auth_first));
            authDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    LiveNavigator.getInstance().startAuth(ClubLiveFragment.this, authUrl);
                }
            });
            authDialog.setConfirmText(getString(R.string.live_auth_go));
        }
        authDialog.show();
    }

    /**
     * Only request code 20 is handled; with RESULT_OK it offers to retry the live check, and any
     * other code or result does nothing beyond the base call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (resultCode == getActivity().RESULT_OK) {
                    showLiveAuthDialog();
                }
                break;
        }
    }

    /**
     * Builds a new dialog on each call, unlike showAuthWarning; its confirm reruns
     * requestStartLive, and its content text is replaced after construction.
     */
    private void showLiveAuthDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.dialog_title_warn), getString(R.string.live_auth_first));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                requestStartLive();
            }
        });
        confirmDialog.setContentText(getString(R.string.live_auth_live_go));
        confirmDialog.show();
    }

    /**
     * Builds one custom tab per category that is non-null and whose roomClass, turned into a
     * string, maps to a LiveMenu; other entries get no tab. Each LiveMenu keeps the category's
     * list index as its position, which is also the pager page index, so skipped entries do not
     * shift the mapping. Example: with categories A, B, C where B has no menu, tabs show A and C
     * with positions 0 and 2, and the pager has pages 0 to 2.
     */
    public void addTabs(LiveListRespEntity listRespEntity) {
        // The null check sits in the loop condition, so a null category list adds no tabs.
        for (int index = 0; listRespEntity.getCategoryList() != null && index < listRespEntity.getCategoryList().size(); index++) {
            LiveCategroyEntity entity = listRespEntity.getCategoryList().get(index);
            if (entity != null) {
                LiveMenu liveMenu = LiveMenu.getLiveMenu("" + entity.getRoomClass());
                if (liveMenu != null) {
                    liveMenu.setMenuName(entity.getRoomClassName());
                    View customView = LayoutInflater.from(getActivity()).inflate(R.layout.live_tab_item, null);
                    ImageView tabIc = (ImageView) customView.findViewById(R.id.img_tab_item_ic);
                    TextView tabName = (TextView) customView.findViewById(R.id.txt_tab_item_name);
                    // Only index 0 starts styled as selected, matching the pager's first page; if
                    // that entry gets no tab, no tab starts with that style.
                    if (index == 0) {
                        tabIc.setImageResource(liveMenu.getResourcesIdPre());
                        tabName.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tabIc.setImageResource(liveMenu.getResourcesIdNor());
                    }
                    tabName.setText(entity.getRoomClassName());
                    TabLayout.Tab tab = tabLayout.newTab().setCustomView(customView);
                    // The tab listeners cast this tag back to LiveMenu, so every tab added must
                    // carry one.
                    tab.setTag(liveMenu);
                    liveMenu.setPosition(index);
                    tabLayout.addTab(tab);
                }
            }
        }
    }

    /**
     * Accepts the list only when the reply is non-null, the fragment still has an activity and the
     * category list is not empty; otherwise it sets status 10005 and returns false.
     */
    private boolean applyLiveList(LiveListRespEntity entity) {
        boolean success = false;
        if (entity != null && getActivity() != null && !ObjectUtils.isEmpty(entity.getCategoryList())) {
            success = true;
            liveListEntity = entity;
            // An offscreen limit equal to the category count keeps every created category page
            // alive, so switching tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(entity.getCategoryList().size());
            // The adapter gets its pages before addTabs runs, so each tab position already has a
            // page to move to.
            pagerAdapter.setCategories(entity.getCategoryList());
            tabLayout.setVisibility(View.VISIBLE);
            addTabs(entity);
            switchStatus(10006);
        } else {
            switchStatus(10005);
        }
        return success;
    }

    /**
     * Checks the network first: without it there is a toast, status 10004 and no request. The hot
     * endpoint gets club_id and its reply goes to applyLiveList, while an error code sets status
     * 10005. An exception while building the request is swallowed and the status stays at 10001.
     */
    private void requestLiveList() {
        switchStatus(10001);
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("club_id", clubId);
                ApiRequestBuilder.getJsonString(LiveApiUrls.hot, jsonObject.toString(), new ApiCallback<LiveListRespEntity>(LiveListRespEntity.class) {
                    @Override
                    public boolean onSuccess(LiveListRespEntity model) {
                        return applyLiveList(model);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10005);
                        return false;
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
                switchStatus(10004);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Restyles the tab, then moves the pager only if it is not already on that page;
     * onPageSelected likewise selects a tab only if it is not selected, so the two listeners do
     * not keep calling each other.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectTabStyle(tab);
        LiveMenu liveMenu = (LiveMenu) tab.getTag();
        if (viewPager.getCurrentItem() != liveMenu.getPosition()) {
            viewPager.setCurrentItem(liveMenu.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        unselectTabStyle(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Both style helpers need the custom view and LiveMenu tag set by addTabs; selected uses the
     * Pre icon with black text, unselected the Nor icon with color_aaaaaa.
     */
    private void selectTabStyle(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        LiveMenu liveMenu = (LiveMenu) tab.getTag();
        ImageView tabIc = (ImageView) customView.findViewById(R.id.img_tab_item_ic);
        TextView tabName = (TextView) customView.findViewById(R.id.txt_tab_item_name);
        tabIc.setImageResource(liveMenu.getResourcesIdPre());
        tabName.setTextColor(getResources().getColor(R.color.black));
    }

    private void unselectTabStyle(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        LiveMenu liveMenu = (LiveMenu) tab.getTag();
        ImageView tabIc = (ImageView) customView.findViewById(R.id.img_tab_item_ic);
        TextView tabName = (TextView) customView.findViewById(R.id.txt_tab_item_name);
        tabIc.setImageResource(liveMenu.getResourcesIdNor());
        tabName.setTextColor(getResources().getColor(R.color.color_aaaaaa));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Looks for the tab whose stored position equals the page, not the tab at that index, because
     * some categories have no tab; a page with no tab leaves the selection as it is.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            LiveMenu liveMenu = tab == null ? null : (LiveMenu) tab.getTag();
            if (liveMenu != null && liveMenu.getPosition() == position) {
                if (!tab.isSelected()) {
                    tab.select();
                }
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages come from the adapter's own copy of the categories; each page is a list fragment for
     * one category's roomClass in clubId.
     */
    class LivePagerAdapter extends FragmentPagerAdapter {
        private List<LiveCategroyEntity> categories;

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
            categories = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // so a later setCategories does not by itself replace pages already made.
            Fragment fragment = ClubLiveListFragment.newInstance(categories.get(position).getRoomClass(), clubId);
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        public void setCategories(List<LiveCategroyEntity> categories) {
            // Copies into the adapter's own list, so later changes to the passed list do not alter
            // the pages until setCategories is called again.
            this.categories.clear();
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getRoomClassName();
        }
    }

    /**
     * Lets a caller supply the list reply so showLiveLevelDialog has a club id before any list has
     * loaded.
     */
    public void setLiveListEntity(LiveListRespEntity liveListEntity) {
        this.liveListEntity = liveListEntity;
    }
}
