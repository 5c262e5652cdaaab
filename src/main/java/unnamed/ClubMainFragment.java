/*
 * Drives a club's home screen: a collapsing, pull-to-zoom header with logo, name, ID, member
 * count, level badge and cover pager, above a view pager holding one child fragment that loads the
 * club data. The child reports back through the ClubInfoListener callbacks, and onClubLoaded fills
 * the header, rebuilds the overflow menu and decides whether the join bar shows. Later taps read
 * the stored clubInfo and clubRole. Pulling the header to zoom posts a refresh event on the event
 * bus, and loadPending stops a second one until the next load arrives. Share, quit, report, join,
 * donate and image upload each run as a network, dialog or activity-result round trip, and several
 * of them post refresh or count events on the bus when they succeed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.entity.ConnectionSelectEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.im.message.ClubInviteMessage;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinWay;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionSelectMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerLoadingActivity;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.club.InterestClubMainChildFragment;
import com.nordenex.hepaiandroidnew.ui.widgets.PullToZoomCoordinatorLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;
import com.nordenex.imsdk.entity.HepConversationType;
import com.viewpagerindicator.CirclePageIndicator;
import com.zwf.youmengsharelib.ShareConfig;

import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部主页
 */
public class ClubMainFragment extends ToolbarFragment implements View.OnClickListener, InterestClubMainChildFragment.ClubInfoListener {
    /**
     * Each label is both the text shown in a list dialog and the key that the dialog's result is
     * switched on, so editing a label also changes the matching case; ITEM_CANCEL matches but does
     * nothing.
     */
    private static final String ITEM_VIEW_IMAGE = "查看大图";
    private static final String ITEM_CHANGE_BADGE = "更换会标";
    private static final String ITEM_CHANGE_COVER = "更换封面";
    private static final String ITEM_CANCEL = "取消";

    /**
     * Argument key for the inviting user's ID. It is read in loadArguments, handed to the child
     * fragment, and read again from the arguments when the join screen is opened.
     */
    public static final String INVITE_USER_ID_KEY = "invite_user_id";


    /**
     * Request codes that onActivityResult routes on. The two picker codes also choose the upload
     * form field in uploadClubImage, so all four must stay distinct.
     */
    public static final int REQUEST_PICK_LOGO = 1001;
    public static final int REQUEST_PICK_COVER = 1002;

    public static final int REQUEST_CONNECTION_SELECT = 1003;

    public static final int REQUEST_CLUB_JOIN = 1004;


    /**
     * Log tag used by the header scroll callback.
     */
    public static final String TAG3 = ClubMainFragment.class.getName();


    /**
     * Both come from the fragment arguments. clubId is the key for every request and event filter
     * below, and it stays null when the fragment has no arguments.
     */
    private String clubId, inviteUserId;

    /**
     * Raw role code copied from the last loaded entity and compared through ClubRole.fromCode at
     * tap time, so it always reflects the newest load.
     */
    private int clubRole;
    /**
     * Null until the child reports a successful load, and null again after a failed one; onClick
     * and reportClub return early while it is null.
     */
    private ClubEntity clubInfo;

    private View toolbarView;
    /**
     * Rebuilt on each load with either the member or the non-member layout; the toolbar button
     * shows it only once a load has created it.
     */
    private PopupWindow moreMenu;

    private PullToZoomCoordinatorLayout zoomLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    private View progressView, infoView, joinLayout;
    private ViewPager contentPager;
    private Button joinButton;


    private RoundImageViewByXfermode avatarView;
    private TextView memberNumView;

    private TextView nameView, clubIdView;

    private ImageView levelView;

    // 封面
    private ViewPager coverPager;
    private CirclePageIndicator coverIndicator;
    /**
     * hasCovers is false when the club has no covers and the logo is shown blurred in their place;
     * the indicator is visible only when both flags are true.
     */
    private boolean hasCovers, hasMultipleCovers;


    /**
     * Set when a pull-to-zoom refresh is posted and cleared when a load result comes back, so
     * repeated zoom resets post at most one refresh per load.
     */
    private boolean loadPending;
    /**
     * Title shown in the toolbar only while the header is collapsed; it stays empty until the
     * first successful load.
     */
    private String clubName;

    /**
     * Child fragment that does the loading and calls back into this fragment. It is replaced by
     * whichever instance the fragment manager actually attaches.
     */
    private InterestClubMainChildFragment mainFragment;


    /**
     * Shared by every item of both popup layouts. The menu is dismissed before acting, so it is
     * not left open behind the confirm dialog or the share sheet. Invite and share both end in
     * shareClub.
     */
    private View.OnClickListener menuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (moreMenu != null) {
                moreMenu.dismiss();
            }
            switch (v.getId()) {
                case R.id.club_member_quit: {
                    showConfirmDialog("是否退出俱乐部", "确定", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            quitClub();
                        }
                    });
                }
                break;
                case R.id.club_member_invate: {
                    inviteClub();
                }
                break;
                case R.id.club_share: {
                    shareClub();
                }
                break;
                case R.id.club_report: {
                    reportClub();
                }
                break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and matched by the unregister in onDestroy,
        // so bus events still arrive while the view is being rebuilt.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof InterestClubMainChildFragment) {
            mainFragment = (InterestClubMainChildFragment) childFragment;
            mainFragment.setListener(this);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_main, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: the arguments must be read before initViews, because the child fragment
        // is created with clubId and inviteUserId.
        loadArguments();
        initToolbar(view);
        initViews(view);
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to a fixed default club ID; a missing bundle leaves both
            // fields untouched.
            clubId = arguments.getString("CLUB_ID", "10004");
            inviteUserId = arguments.getString(INVITE_USER_ID_KEY);
        }
        // Resetting these on every view creation means a rebuilt view starts with no pending
        // refresh and no collapsed title.
        loadPending = false;
        clubName = "";
    }

    private void initToolbar(View view) {
        //set toolbar
        toolbarView = view.findViewById(com.obrania.R.id.rel_toolbar);
        setupToolbar(toolbarView);
        setRightIconRes(0);
        setMenuRes(0);
        setSubtitleRes(R.drawable.simple_player_menu);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreMenu != null) {
                    // The x offset is the screen width minus the menu's width, measured from the
                    // anchor button. Nothing happens before the first load has built the menu.
                    moreMenu.showAsDropDown(getToolbar().getRightButton(), getResources().getDisplayMetrics().widthPixels - moreMenu.getWidth(), 0);
                }
            }
        });
        getToolbar().getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Looks up every header view, then wires the avatar tap, the pull-to-zoom callbacks and the
     * content pager. It runs after loadArguments, so clubId is already known when the child is
     * created.
     */
    private void initViews(View view) {
        joinLayout = view.findViewById(R.id.ll_club_main_join);
        joinButton = view.findViewById(R.id.btn_club_main_join);
        avatarView = view.findViewById(R.id.header_interest_club_icon);
        nameView = view.findViewById(R.id.header_interest_club_name);
        clubIdView = view.findViewById(R.id.header_interest_club_id);
        memberNumView = view.findViewById(R.id.header_interest_club_member_num);

        levelView = view.findViewById(R.id.header_interest_club_level);
        coverPager = view.findViewById(R.id.header_covers);
        coverIndicator = view.findViewById(R.id.cpi_club_main_covers);

        appBar = view.findViewById(R.id.appbar_layout);
        progressView = view.findViewById(R.id.spb_interest_club_main);


        infoView = view.findViewById(R.id.ll_interest_club_main_info);
        zoomLayout = view.findViewById(R.id.cdl_interest_club_main);
        collapsingToolbar = view.findViewById(R.id.ctl_interest_club_main);
        contentPager = view.findViewById(R.id.interest_club_main_viewpager);


        avatarView.setOnClickListener(this);
        zoomLayout.setZoomContainer(view.findViewById(R.id.zoom_container));
        // Zoom callbacks: a zoom change shows the progress view, a reset posts one refresh to the
        // child, and every app bar offset change chooses between the collapsed and the expanded
        // header.
        zoomLayout.setPullToZoomCallback(new PullToZoomCoordinatorLayout.PullToZoomCallback() {
            @Override
            public void onZoomReset() {
                // Only the first reset after a load posts a RefreshEvent; onClubLoaded clears the
                // flag and hides the progress view again.
                if (!loadPending) {
                    loadPending = true;
                    EventBus2.getDefault().post(new InterestClubMainChildFragment.RefreshEvent());
                }
            }

            @Override
            public void onZoomChanged() {
                // Progress shows as soon as a zoom starts, and onClubLoaded hides it.
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, PullToZoomCoordinatorLayout.CollapsingState state) {
                String toolbarTitle;
                // The current title is read first so that onCollapsed and onExpanded call setTitle
                // only when the title really has to change.
                if (getToolbar().getTitleView().getText() != null) {
                    toolbarTitle = getToolbar().getTitleView().getText().toString();
                } else {
                    toolbarTitle = "";
                }
                // Worked example: a scroll range of 600 px and an offset of -300 give alpha 1 -
                // 300/600 = 0.5. With a 150 px toolbar, the header counts as collapsed once the
                // absolute offset reaches 600 - 150 = 450.
                int totalHeight = appBarLayout.getTotalScrollRange();
                float alpha = 1 -
                        (float) Math.abs(verticalOffset) / (float) totalHeight;
                boolean isCollapse =
                        (Math.abs(verticalOffset) >= (totalHeight - toolbarView.getHeight()));


                Log.d(TAG3, "onOffsetChanged: "
                        + String.format("verticalOffset %d, alpha%f", verticalOffset, alpha));


                if (isCollapse) {
                    onCollapsed(toolbarTitle, state, alpha);
                } else {
                    onExpanded(toolbarTitle, alpha);
                }
            }
        });
        // A fresh child is created on each view creation, but FragmentPagerAdapter reuses a
        // fragment it has already added under the same tag. That is why onAttachFragment also sets
        // the listener.
        mainFragment = InterestClubMainChildFragment.newInstance(clubId, inviteUserId);
        mainFragment.setListener(this);
        // The child fragment manager is used so that the pager's fragment is nested in this one
        // and passes through onAttachFragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabPagerAdapter.addTab(mainFragment, "俱乐部");
        contentPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        // Taps before the first successful load are ignored, because both branches read clubInfo.
        // Admins get a menu that can also change the image; everyone else goes straight to the
        // viewer.
        if (clubInfo != null) {
            switch (v.getId()) {
                case R.id.header_interest_club_icon: {
                    // 是否管理员
                    if (ClubRole.fromCode(clubRole) == ClubRole.Admin) {
                        showLogoMenu();
                    } else {
                        showLogoImage();
                    }
                }
                break;
                case R.id.ll_interest_club_main_info: {
                    if (ClubRole.fromCode(clubRole) == ClubRole.Admin) {
                        showCoverMenu();
                    } else {
                        showCoverImage();
                    }
                }
                break;
            }
        }
    }


    @Subscribe2
    public void onClubChanged(ClubChangeEvent event) {
        // Drops null events, events for other clubs, and events that arrive after detachment.
        if (ObjectUtils.isNull(getActivity())
                || ObjectUtils.isNull(event)
                || !TextUtils.equals(clubId, event.clubId)) {
            return;
        }

        // Action code 1 closes the whole host activity, not just this fragment.
        if (event.action == 1) {
            getActivity().finish();
        }
    }


    @Subscribe2
    public void onClubEnter(ClubEvents.ClubDismissEvent event) {
        // Unlike onClubChanged, this handler does not compare club IDs: every ClubDismissEvent
        // opens ClubApplyResultFragment for this fragment's club.
        Bundle bundle = new Bundle();
        bundle.putString("CLUB_ID", clubId);
        ContainerActivity.start(getContext(), ClubApplyResultFragment.class, bundle);
    }


    private void onCollapsed(String toolbarTitle, PullToZoomCoordinatorLayout.CollapsingState collapsingState, float alpha) {
        // The title changes only when it differs from clubName. The info block and the indicator
        // are hidden while the toolbar shows the name.
        if (!TextUtils.equals(toolbarTitle, clubName)) {
            setTitle(clubName);
        }
        infoView.setVisibility(View.INVISIBLE);
        coverIndicator.setVisibility(View.INVISIBLE);
    }

    private void onExpanded(String toolbarTitle, float alpha) {
        // Clears the title in the expanded state. The indicator comes back only for two or more
        // real covers, the same rule onClubLoaded uses.
        if (!TextUtils.isEmpty(toolbarTitle)) {
            setTitle(null);
        }
        infoView.setVisibility(View.VISIBLE);
        coverIndicator.setVisibility(hasCovers && hasMultipleCovers ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onClubLoaded(ClubEntity entity) {
        // Cleared before the null check, so a failed load still hides the progress view and allows
        // the next pull-to-zoom refresh.
        loadPending = false;
        progressView.setVisibility(View.GONE);
        clubInfo = entity;
        if (clubInfo == null) {
            ToastUtils3.show("请求失败或没有网络");
            return;
        }
        // The role must be stored before createPopupMenu, which reads clubRole to hide the quit
        // item for admins. An isMember value of 1 selects the member layout.
        clubRole = entity.getRole();
        createPopupMenu(entity.getIsMember() == 1);
        // Expands the app bar with animation, so each load returns the header to its full height.
        appBar.setExpanded(true, true);
        clubIdView.setText(String.format("ID %s", entity.getClubId()));

        if (entity.getClubInfo() != null) {
            memberNumView.setText(entity.getClubInfo().getMemberNum());
            clubName = entity.getClubInfo().getName();
            nameView.setText(entity.getClubInfo().getName());
            ImageLoader3.displayImage(getContext(),
                    ImageLoader3.formatUrl(entity.getClubInfo().getLogo()),
                    avatarView);
            ImageLoader3.displayImage(getContext(), entity.getClubInfo().getLevelPic(), levelView);

            // Cover fallback: with no cover list, a one-item list holding the logo is shown
            // blurred and hasCovers is false. Examples: three covers make both flags true and show
            // the indicator; one cover keeps the indicator hidden; no covers shows the blurred
            // logo with no indicator.
            List<ClubInfo2.CoverItem> covers = entity.getClubInfo().getCoverList();
            hasCovers = true;
            if (covers == null || covers.isEmpty()) {
                covers = Arrays.asList(new ClubInfo2.CoverItem(entity.getClubInfo().getLogo()));
                hasCovers = false;
            }
            hasMultipleCovers = covers.size() > 1;
            // A new adapter is built on every load, so the pager's views are recreated from the
            // latest covers.
            CoverPagerAdapter pagerAdapter = new CoverPagerAdapter(getContext(), covers, hasCovers);
            coverPager.setAdapter(pagerAdapter);
            coverIndicator.setViewPager(coverPager);
            coverIndicator.setVisibility(hasCovers && hasMultipleCovers ? View.VISIBLE : View.INVISIBLE);

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentPager.getLayoutParams();
            // The join bar appears only when the module list contains the ClubJoin view type's
            // code as a string. The content pager then gets a 50 dp bottom margin, which is reset
            // to zero when the bar is hidden.
            if (entity.getClubModuleArr().contains(String.valueOf(InterestClubMainChildFragment.ClubViewType.ClubJoin.getCode()))) {
                joinLayout.setVisibility(View.VISIBLE);
                params.setMargins(0, 0, 0, DensityUtils.dpToPx(getContext(), 50));
                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The join way is read from clubInfo at tap time. NeedChecked and
                        // MemberRecommend go to the apply dialog; every other way opens the join
                        // screen for a REQUEST_CLUB_JOIN result and passes along the invite user
                        // ID from the arguments.
                        if (ClubJoinWay.fromCode(clubInfo.getClubJoinWay().getJoinWay()) != ClubJoinWay.NeedChecked
                                && ClubJoinWay.fromCode(clubInfo.getClubJoinWay().getJoinWay()) != ClubJoinWay.MemberRecommend) {
                            Bundle bundle = new Bundle();
                            bundle.putString("CLUB_ID", clubId);
                            bundle.putString(INVITE_USER_ID_KEY, getArguments() != null ? getArguments().getString(INVITE_USER_ID_KEY) : null);
                            ContainerLoadingActivity.startForResult(getActivity(), ClubJoinFragment.class, bundle, REQUEST_CLUB_JOIN);
                        } else {
                            showApplyDialog();
                        }
                    }
                });
                // The button starts disabled and is enabled only when the entity carries join-way
                // data with allowJoin equal to 1; its text then comes from the join-way template.
                joinButton.setEnabled(false);
                if (entity.getClubJoinWay() != null) {
                    joinButton.setEnabled(entity.getClubJoinWay().getAllowJoin() == 1);
                    joinButton.setText(entity.getClubJoinWay().getJoinWayTemplate());
                }
            } else {
                joinLayout.setVisibility(View.GONE);
                params.setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onStateChanged(int loadingStatus) {
        // The loading status from the child is passed straight to the inherited status switcher.
        switchStatus(loadingStatus);
    }

    private void showLogoMenu() {
        // Admin logo menu. The dialog is created by class name from a string-list argument, and
        // its callback is attached right after show. The chosen label comes back under
        // SELECT_ITEM_RESULT, and an empty result does nothing.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(ITEM_VIEW_IMAGE, ITEM_CHANGE_BADGE, ITEM_CANCEL));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", list);
        NetworkDialogFragment listDlg = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), bundle);
        listDlg.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        listDlg.setResultCallback(new ActionListener() {
            @Override
            public void onAction(int resultCode, Bundle data) {
                String result = data.getString("SELECT_ITEM_RESULT");
                if (!TextUtils.isEmpty(result)) {
                    switch (result) {
                        case ITEM_CHANGE_BADGE:
                            pickLogo();
                            break;
                        case ITEM_VIEW_IMAGE:
                            showLogoImage();
                            break;
                        case ITEM_CANCEL:
                            break;
                    }
                }
            }
        });
    }

    private void showCoverMenu() {
        // Same list dialog as the logo menu, but "change" goes to the cover picker and "view"
        // opens the single cover image.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(ITEM_VIEW_IMAGE, ITEM_CHANGE_COVER, ITEM_CANCEL));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", list);
        NetworkDialogFragment listDlg = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), bundle);
        listDlg.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        listDlg.setResultCallback(new ActionListener() {
            @Override
            public void onAction(int resultCode, Bundle data) {
                String result = data.getString("SELECT_ITEM_RESULT");
                if (!TextUtils.isEmpty(result)) {
                    switch (result) {
                        case ITEM_CHANGE_COVER:
                            pickCover();
                            break;
                        case ITEM_VIEW_IMAGE:
                            showCoverImage();
                            break;
                        case ITEM_CANCEL:
                            break;
                    }
                }
            }
        });
    }

    private void showCoverActions(final List<ClubInfo2.CoverItem> covers, final int position) {
        // Used by the cover pager's own items. "Change" opens ClubCoverEditFragment for this club
        // instead of the image picker, and "view" opens all covers starting at the tapped
        // position.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(ITEM_VIEW_IMAGE, ITEM_CHANGE_COVER, ITEM_CANCEL));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", list);
        NetworkDialogFragment listDlg = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), bundle);
        listDlg.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        listDlg.setResultCallback(new ActionListener() {
            @Override
            public void onAction(int resultCode, Bundle data) {
                String result = data.getString("SELECT_ITEM_RESULT");
                if (!TextUtils.isEmpty(result)) {
                    switch (result) {
                        case ITEM_CHANGE_COVER: {
                            Bundle args = new Bundle();
                            args.putString("CLUB_ID", clubId);
                            ContainerActivity.start(getContext(), ClubCoverEditFragment.class, args);
                        }
                        break;
                        case ITEM_VIEW_IMAGE:
                            showPhotoViewer(covers, position);
                            break;
                        case ITEM_CANCEL:
                            break;
                    }
                }
            }
        });
    }

    private void showPhotoViewer(List<ClubInfo2.CoverItem> covers, int position) {
        // Each cover URL serves as both the thumbnail and the full image, with ratio 1, and
        // position picks the first page shown. For example, tapping the second of three covers
        // passes all three with position 1.
        ArrayList<PhotoInfo> photoInfoList = new ArrayList<>();
        for (int i = 0; i < covers.size(); i++) {
            ClubInfo2.CoverItem cover = covers.get(i);
            PhotoInfo photoInfo = new PhotoInfo();
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setThumbnailUrl(cover.getCover());
            imageInfo.setUrl(cover.getCover());
            imageInfo.setDescription("");
            imageInfo.setRatio(1);
            photoInfo.setImageInfo(imageInfo);
            photoInfoList.add(photoInfo);
        }
        Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
        intent.putExtra("extra_photo_info", photoInfoList);
        intent.putExtra("extra_position", position);
        startActivity(intent);
    }

    private void openMemberConfig() {
        ContainerActivity.start(getActivity(),
                ClubMemberListFragment.class,
                ClubMemberListFragment.newArguments(new ClubMemberConfig().setClubId(clubId).setRole(clubRole).setTransfer(true)));
    }


    private void startDisband() {
        checkDisband();
    }

    private ConfirmDialog showConfirmDialog(String message, String confirm, final ConfirmDialog.ConfirmListener listener) {
        // Wraps the caller's listener so that null may be passed. The dialog always has the fixed
        // title, the given confirm text and a cancel button, and it is shown through
        // getFragmentManager, the manager that holds this fragment.
        ConfirmDialog dialog = new ConfirmDialog("提示", message);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClick(dialog);
                }
            }
        });
        dialog.setConfirmText(confirm);
        dialog.setShowCancel(true);
        dialog.show(getFragmentManager());
        return dialog;
    }

    private void inviteClub() {
        shareClub();
    }

    private void reportClub() {
        // Does nothing until the activity is present and a club has loaded, since the reported ID
        // comes from clubInfo.
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(clubInfo)) {
            return;
        }
        ReportLauncher.report(getContext(), "0", clubInfo.getClubId(), 9);
    }

    private void shareClub() {
        // Fetches share template type 8 for this club. The sheet opens only if the activity is
        // still attached and a template came back; a failed fetch does nothing.
        ShareUtil.getInstance().fetchTemplateByType(8, clubId, new ShareUtil.ShareCallback() {
            @Override
            public void onSuccess(ShareTemplateRespEntity entity) {
                if (getActivity() != null && entity != null) {
                    showShareDialog(getActivity(), entity, ShareUtil.buildShareItems(entity), 400);
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    private void showShareDialog(final FragmentActivity context, final ShareTemplateRespEntity entity, List<SharePlatformItem> platforms, int shareType) {
        // Routes each chosen platform: the in-app platform opens the connection picker for
        // REQUEST_CONNECTION_SELECT, COPY puts the template URL on the clipboard, MORE opens the
        // system text chooser, and any other platform goes to ShareManager.
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder()
                .setPlatforms(platforms)
                .setPosition(shareType);
        ShareDialogFragment dialog = new ShareDialogFragment(shareBuilder.getPlatforms(), entity, shareBuilder.getPosition(), shareBuilder.getMessage());
        dialog.setShareListener(new ShareDialogFragment.ShareListener() {
            @Override
            public void onShare(SharePlatformItem sharePlatformItem, ShareTemplateRespEntity entity, int shareType, int count, MessageContent message) {

                if (sharePlatformItem.getPlatform() == ShareConfig.Platform.NORDENEX) {
                    Intent intent = new Intent(ClubMainFragment.this.getContext(), ConnectionSelectMainActivity.class);
                    intent.putExtra("CONNECTION_SELECT_DO_WHAT", 17);
                    intent.putExtra("CONNECTION_SELECT_IS_INCLUDE_GROUP", true);
                    ClubMainFragment.this.startActivityForResult(intent, REQUEST_CONNECTION_SELECT);
                } else if (sharePlatformItem.getPlatform() == ShareConfig.Platform.COPY) {
                    ShareUtil.copyToClipboard(ClubMainFragment.this.getContext(), entity
                            .getUrl().getContent());
                    ToastUtils3.show("复制成功");
                } else if (sharePlatformItem.getPlatform() == ShareConfig.Platform.MORE) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, entity.getMoreShare().getContent());
                        intent.setType("text/plain");
                        ClubMainFragment.this.startActivity(Intent.createChooser(intent, entity.getMoreShare().getTitle()));
                    } catch (Exception e) {
                        //nothing
                    }
                } else {
                    ShareManager.getInstance().dispatchShare(ClubMainFragment.this.getActivity(), sharePlatformItem, entity, count, message);
                }
            }
        });
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, com.obrania.R.style.ShareDialogStyle);
        // The dialog is added through a transaction committed with commitAllowingStateLoss, which
        // does not throw if state was already saved. The step is skipped entirely when the
        // activity's manager is destroyed.
        android.support.v4.app.FragmentManager fm = context.getSupportFragmentManager();
        if (!fm.isDestroyed()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, dialog.getClass().getCanonicalName());
            ft.commitAllowingStateLoss();
        }
    }


    private void createPopupMenu(boolean isMember) {
        // Any earlier menu is dismissed and dropped first, so only one exists. Members see share,
        // invite and quit; non-members see share and report.
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }
        View bottomView;
        if (isMember) {
            bottomView = LayoutInflater.from(getContext()).inflate(R.layout.popup_club_member_more, null);
            findView(bottomView, R.id.club_share).setOnClickListener(menuListener);
            findView(bottomView, R.id.club_member_invate).setOnClickListener(menuListener);

            TextView quitTextView = (TextView) findView(bottomView, R.id.club_member_quit);
            // Quit is hidden when the stored role code equals the admin code.
            quitTextView.setVisibility(clubRole == ClubRole.Admin.getCode() ? View.GONE : View.VISIBLE);
            quitTextView.setOnClickListener(menuListener);
        } else {
            bottomView = LayoutInflater.from(getContext()).inflate(R.layout.popup_club_more, null);
            findView(bottomView, R.id.club_share).setOnClickListener(menuListener);
            findView(bottomView, R.id.club_report).setOnClickListener(menuListener);
        }
        moreMenu = new DefaultPopupWindow(bottomView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 解散俱乐部
     */
    private void dissolveClub() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.postRequest(ApiUrls2.ApiEndpoints.CLUB_DISSOLVE, params, new JsonCallback<ApiCommonResponse>(ApiCommonResponse.class) {
            @Override
            public boolean onSuccess(ApiCommonResponse response) {
                if (getActivity() != null && response != null) {
                    ToastUtils3.show(response.getMsg());
                    getActivity().finish();
                    EventBus2.getDefault().post(new ClubEvents.ClubCountEvent(1));
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    /**
     * 检测俱乐部是否可以解散
     */
    private void checkDisband() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.postRequest(ApiUrls2.ApiEndpoints.CLUB_DISSOLVE_CHECK, params, new JsonCallback<StatusMsgResult>(StatusMsgResult.class) {
            @Override
            public boolean onSuccess(final StatusMsgResult result) {
                if (getActivity() != null && result != null) {
                    showConfirmDialog(result.getMsg(), "确定", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClick(DialogInterface di) {
                            if (result.getStatus() == 1) {
                                dissolveClub();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("CLUB_ID", clubId);
                                ContainerActivity.start(getContext(), ClubFundFragment.class, bundle);
                            }
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    /**
     * 退出俱乐部
     */
    private void quitClub() {
        // Reached only after the quit confirmation. On a non-null response with the activity
        // attached, it shows the server message, posts a forced child refresh and a member-count
        // event, and returns true; otherwise it returns false.
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.postRequest(ApiUrls2.ApiEndpoints.CLUB_QUIT, params, new JsonCallback<ApiCommonResponse>(ApiCommonResponse.class) {
            @Override
            public boolean onSuccess(ApiCommonResponse response) {
                boolean success = false;
                if (getActivity() != null && response != null) {
                    success = true;
                    ToastUtils3.show(response.getMsg());
                    EventBus2.getDefault().post(new InterestClubMainChildFragment.RefreshEvent(true));
                    EventBus2.getDefault().post(new ClubEvents.ClubCountEvent());
                }
                return success;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }


    /**
     * 打开会标大图
     */
    private void showLogoImage() {
        // Single-image viewer: the thumbnail URL is the logo URL with a fixed suffix appended, and
        // the full image is the plain logo URL.
        ArrayList<PhotoInfo> photoInfoList = new ArrayList<>();
        PhotoInfo photoInfo = new PhotoInfo();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setThumbnailUrl(clubInfo.getClubInfo().getLogo() + "!s1");
        imageInfo.setUrl(clubInfo.getClubInfo().getLogo());
        imageInfo.setDescription("");
        imageInfo.setRatio(1);
        photoInfo.setImageInfo(imageInfo);
        photoInfoList.add(photoInfo);
        Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
        intent.putExtra("extra_photo_info", photoInfoList);
        intent.putExtra("extra_position", 0);
        startActivity(intent);
    }

    /**
     * 打开封面大图
     */
    private void showCoverImage() {
        // Clubs with an empty cover string fall back to the logo viewer; otherwise the same
        // single-image setup is used with a different thumbnail suffix.
        if (TextUtils.isEmpty(clubInfo.getClubInfo().getCover())) {
            showLogoImage();
            return;
        }
        ArrayList<PhotoInfo> photoInfoList = new ArrayList<>();
        PhotoInfo photoInfo = new PhotoInfo();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setThumbnailUrl(clubInfo.getClubInfo().getCover() + "!L1");
        imageInfo.setUrl(clubInfo.getClubInfo().getCover());
        imageInfo.setDescription("");
        imageInfo.setRatio(1);
        photoInfo.setImageInfo(imageInfo);
        photoInfoList.add(photoInfo);
        Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
        intent.putExtra("extra_photo_info", photoInfoList);
        intent.putExtra("extra_position", 0);
        startActivity(intent);

    }

    /**
     * 修改会标
     */
    private void pickLogo() {
        // Both pickers start with the same options and differ only in the request code, which
        // onActivityResult uses to choose a logo or a cover upload.
        ImagePicker.start(getActivity(),
                REQUEST_PICK_LOGO,
                1,
                0,
                new ImageCompressOption(),
                8);
    }


    /**
     * 修改封面
     */
    private void pickCover() {
        ImagePicker.start(getActivity(),
                REQUEST_PICK_COVER,
                1,
                0,
                new ImageCompressOption(),
                8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择返回
        if (resultCode == 101) {
            // Picker returns are recognised by result code 101, checked before RESULT_OK. Only the
            // first picked path is uploaded, and an empty result is ignored.
            List<String> pickedList = ImagePicker.getResult(data);
            if (pickedList == null || pickedList.isEmpty()) {
                return;
            }
            String file = pickedList.get(0);
            switch (requestCode) {
                case REQUEST_PICK_LOGO:
                    uploadClubImage(REQUEST_PICK_LOGO, file);
                    break;
                case REQUEST_PICK_COVER:
                    uploadClubImage(REQUEST_PICK_COVER, file);
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CONNECTION_SELECT) {
                data.getStringExtra("CONNECTION_SELECT_ID");
                // Connection picker result: the selected entries are read as a parcelable list,
                // and the club is shared to them.
                ArrayList<ConnectionSelectEntity> entities = data.getParcelableArrayListExtra("CONNECTION_SELECT_DO_WHAT");
                shareToConnections(clubId, entities);
            } else if (requestCode == REQUEST_CLUB_JOIN) {
                // A missing join_way defaults to NeedChecked and shows the apply dialog. Pay
                // starts a donation of the returned amount, which is 0 if absent; other join ways
                // do nothing.
                ClubJoinWay clubJoinWay = ClubJoinWay.fromCode(data.getIntExtra("join_way", ClubJoinWay.NeedChecked.getCode()));
                switch (clubJoinWay) {
                    case NeedChecked:
                        showApplyDialog();
                        break;
                    case Pay:
                        float amount = data.getFloatExtra("amount", 0);
                        donate(amount);
                        break;
                }
            }
        }
    }

    /**
     * 申请加入俱乐部
     */
    private void showApplyDialog() {
        // The dialog is created by class name with the club ID, and any exception while creating
        // or showing it is only printed.
        Bundle bundle = new Bundle();
        bundle.putString("CLUB_ID", clubId);
        try {
            ClubApplyDialog dialogFragment = (ClubApplyDialog) Fragment.instantiate(getActivity(), ClubApplyDialog.class.getName(), bundle);
            dialogFragment.show(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打赏
     */
    private void donate(float amount) {
        // The amount goes into the memo JSON under "at" and also into the price; the extra JSON
        // carries the club ID and mid 0. For example, amount 20 for club c1 gives memo at=20,
        // extra cid=c1 and mid=0, and price 20.
        JSONObject memoJson = new JSONObject();
        JSONObject extraJson = new JSONObject();
        try {
            memoJson.put("at", amount);
            extraJson.put("cid", clubId);
            extraJson.put("mid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayInfoRespEntity infoRespEntity = new PayInfoRespEntity();
        infoRespEntity.setTradeType(103);
        infoRespEntity.setMemo(memoJson.toString());
        infoRespEntity.setExtra(extraJson.toString());
        infoRespEntity.setPrice(amount);
        infoRespEntity.setName("俱乐部捐献");
        // On success, a forced child refresh and a count event with code 2 are posted; on failure,
        // only the error text is shown.
        PayLauncher.getInstance().startPay(getActivity(), infoRespEntity, new PayLauncher.PayCallback() {
            @Override
            public void onSuccess(int type, String msg) {
                ToastUtils3.show("支付成功！");
                // 刷新界面
                EventBus2.getDefault().post(new InterestClubMainChildFragment.RefreshEvent(true));
                EventBus2.getDefault().post(new ClubEvents.ClubCountEvent(2));
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                ToastUtils3.show("支付失败！" + errorMsg);
            }
        });
    }


    /**
     * 分享俱乐部
     */
    private void shareToConnections(final String clubId, final List<ConnectionSelectEntity> connections) {

        // Fetches the club's share template by club_id, then sends its in-app share part to each
        // selected connection; a null template sends nothing.
        JSONObject obj = new JSONObject();
        try {
            obj.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.getRequest(ApiUrls2.ApiEndpoints.CLUB_SHARE_TEMPLATE, obj, new JsonCallback<ShareTemplateRespEntity>(ShareTemplateRespEntity.class) {
            @Override
            public boolean onSuccess(ShareTemplateRespEntity response) {
                if (response == null) {
                    return false;
                }
                sendInviteMessages(clubId, response, connections);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private void sendInviteMessages(String clubId, ShareTemplateRespEntity entity, final List<ConnectionSelectEntity> connections) {
        // The invite names the current user as inviter, or an empty ID when there is no account.
        // One message object, built from the in-app share part, is reused for every connection.
        Account account = AccountManager.getInstance().getCurrentAccount();
        String inviteUserId = account != null ? account.getUser_id() : "";
        final ClubInviteMessage clubInviteMessage = new ClubInviteMessage();
        ShareInfoRespEntity nordenexShare = entity.getInAppShare();
        clubInviteMessage.setContent(nordenexShare.getContent());
        clubInviteMessage.setId(clubId);
        clubInviteMessage.setInviteUserId(inviteUserId);
        clubInviteMessage.setPic(nordenexShare.getPic());
        clubInviteMessage.setTitle(nordenexShare.getTitle());
        clubInviteMessage.setInfo(nordenexShare.getInfo());

        // Each send is posted on the current thread's looper, spaced 250 ms apart, so 4
        // connections are sent over about 1 s without holding that thread.
        Handler handler = new Handler();
        long delay = 0;
        for (final ConnectionSelectEntity connection : connections) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Type 0 is sent as a private conversation; any other type is sent as a group
                    // message.
                    if (connection.getType() == 0) {
                        MessageSender.getInstance().sendMessage(HepConversationType.PRIVATE, connection.getId(), clubInviteMessage, null);
                    } else {
                        MessageSender.getInstance().sendMessage(HepConversationType.GROUP, connection.getId(), clubInviteMessage, null);
                    }
                }
            }, delay);
            delay += 250;
        }
    }

    private void inviteUsers(String userIds) {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId);
            params.put("user_ids", userIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.getRequest(ApiUrls2.ApiEndpoints.CLUB_INVITE, params, new JsonCallback<ApiCommonResponse>(ApiCommonResponse.class) {
            @Override
            public boolean onSuccess(ApiCommonResponse response) {
                boolean success = false;
                if (getActivity() != null && response != null) {
                    success = true;
                    ToastUtils3.show(response.getMsg());
                }
                return success;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });

    }

    /**
     * 上传会标或封面
     *
     * @param type Cover or Logo
     */
    private void uploadClubImage(final int type, final String path) {
        // Three early exits share one toast: an empty path, a missing file, and a compressed file
        // that does not exist.
        if (TextUtils.isEmpty(path)) {
            ToastUtils3.show("请选择图片");
            return;
        }
        // Logo requests use the logo form field; any other type, including the cover code, uploads
        // to the cover field.
        String key = type == REQUEST_PICK_LOGO ? "UploadForm[logo][0]" : "UploadForm[cover][0]";
        Map<String, File> fileMap = new HashMap<>();
        File logoImg = new File(path);
        if (logoImg.exists()) {
            ImageCompressor compressor = ImageCompressor.with(MyApplication.getInstance());
            // The compressed file replaces the picked one and is what gets uploaded.
            logoImg = compressor.compress(logoImg);
            if (logoImg.exists()) {
                fileMap.put(key, logoImg);
            } else {
                ToastUtils3.show("请选择图片");
                return;
            }
        } else {
            ToastUtils3.show("请选择图片");
            return;
        }

        // Status 10001 is set before the request. Status 10006 is set by handleUploadResult on a
        // usable response, and by onErrorCode while attached, where code -10000 also shows a
        // network toast.
        switchStatus(10001);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.uploadFiles(ApiUrls2.ApiEndpoints.CLUB_UPLOAD_IMAGE, jsonObject.toString(), fileMap, new JsonCallback<ClubInfo3>(ClubInfo3.class) {
            @Override
            public boolean onSuccess(ClubInfo3 response) {
                return handleUploadResult(response, type);
            }

            @Override
            public boolean onErrorCode(int code) {
                if (getActivity() != null) {
                    if (code == -10000) {
                        ToastUtils3.show("上传失败，请检查网络");
                    }
                    switchStatus(10006);
                }
                return false;
            }
        });
    }

    /**
     * Only a logo upload redraws the avatar from the returned logo URL; after a cover upload the
     * pager stays as it is until the next load.
     */
    private boolean handleUploadResult(ClubInfo3 resp, int type) {
        boolean success = false;
        if (getActivity() != null && resp != null) {
            if (type == REQUEST_PICK_LOGO) {
                ImageLoader3.displayImage(getContext(), ImageLoader3.formatUrl(resp.getLogo()), avatarView);
            }
            switchStatus(10006);
            success = true;
        }
        return success;
    }

    /**
     * Fragments and titles are kept in two parallel lists that addTab appends together, so one
     * position indexes both. addTab does not notify the pager, so tabs are added before the
     * adapter is set.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        public void addTab(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        public List<Fragment> getFragments() {
            return mFragments;
        }
    }

    /**
     * Inner class, so that cover taps can read clubRole and call the fragment's viewers.
     */
    class CoverPagerAdapter extends PagerAdapter {
        private List<View> views;
        private List<ClubInfo2.CoverItem> covers;
        // 颜色矩阵：RGB 各减 100
        private final float[] colorMatrix = new float[] {
                1, 0, 0, 0, -100,
                0, 1, 0, 0, -100,
                0, 0, 1, 0, -100,
                0, 0, 0, 1, 0
        };

        /**
         * All item views are inflated up front, one per cover, and kept for the adapter's
         * lifetime. Real covers load directly; the logo fallback loads blurred through formatUrl.
         * Each click handler captures its own index and checks the role at tap time.
         */
        public CoverPagerAdapter(Context context, List<ClubInfo2.CoverItem> covers, boolean hasCover) {
            this.views = new ArrayList<>();
            this.covers = new ArrayList<>();
            this.covers = covers;
            for (int i = 0; i < this.covers.size(); i++) {
                ClubInfo2.CoverItem cover = this.covers.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_club_main_cover, null);
                ImageView coverView = view.findViewById(R.id.imv_club_main_cover);
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (hasCover) {
                    ImageLoader3.displayImage(context, cover.getCover(), coverView);
                } else {
                    BlurImageLoader.loadBlurredImage(context, ImageLoader3.formatUrl(cover.getCover()), coverView, true);
                }
                final int coverIndex = i;
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClubRole.fromCode(clubRole) == ClubRole.Admin) {
                            showCoverActions(CoverPagerAdapter.this.covers, coverIndex);
                        } else {
                            showPhotoViewer(CoverPagerAdapter.this.covers, coverIndex);
                        }
                    }
                });
                views.add(view);
            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }
}
