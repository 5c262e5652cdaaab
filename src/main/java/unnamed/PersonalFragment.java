/*
 * Builds and refreshes the signed-in user's profile page: a pull-to-zoom scroll view with a
 * header, a zooming background and a content area holding two center menus and a layer for menu
 * bubbles. onCreateContentView assembles these views and registers two broadcast receivers.
 * onResume looks up the header widgets, wires their clicks and calls onStartLoading, which binds
 * the cached account at once, or shows a loading dialog when none is cached, and then fetches
 * fresh account info and binds it again. bindAccount fills the header, the badges, the
 * phone-binding prompt, the dynamic preview child fragment and the menu badges and bubbles. The
 * receivers reload or re-badge the page and are unregistered in onDestroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.personal.InterestRequestActivity;
import com.nordenex.hepaiandroid.personal.MyEnergyValueActivity;
import com.nordenex.hepaiandroid.personal.MyInterestActivity;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;
import com.nordenex.hepaiandroid.personal.SystemSettingActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicPreviewInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MenuAttachRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.CenterMenuViewMain;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本人 详细介绍
 */
public class PersonalFragment extends BaseStatusFragment {
    private final static String SHOW_SET_TAG_KEY = "IS_NEED_SHOW_SET_TAG";
    private static final String TAG = PersonalFragment.class.getSimpleName();

    /**
     * centerMenuView receives the badges, backgrounds and bubbles in bindMenuAttach and
     * updateNewHint; centerAttachView is only populated once, in onCreateContentView.
     */
    private CenterMenuViewMain centerMenuView, centerAttachView;
    private RelativeLayout menuBubbleContainer;

    //新的个人页
    private LinearLayout positiveCountLayout, sameInterestLayout, fansLayout;
    private RelativeLayout noBindPhoneView;
    private ImageView settingView, userHeaderView, energyValueView, vipView;
    private TextView userNameView, positiveCountView, sameInterestCountView,
            fansCountView;

    private PullToZoomScrollViewEx scrollView;
    private View headerView;
    private ImageView headerBgView;
    private View contentView;
    private int screenWidth;    //屏幕宽度

    private BroadcastReceiver dynamicReceiver;
    /**
     * Handed to every ApiClient that onStartLoading creates for the account-info request.
     */
    private ApiResponse2<Account> accountDao = new PagedResponse<>(Account.class);
    private LoadingDialogFragment loadingDialog;
    /**
     * URL of the avatar last loaded; bindAccount reloads the image only when the account's picture
     * differs from it, so repeated binds on each resume skip the reload.
     */
    private String userPic = "";

    /**
     * Shared handler for the header views; it dispatches on the clicked view's id, and ids with no
     * case do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the interest editor and, in the same tap, posts the set-tag hint request
                // through showSetInfoDialog.
                case R.id.txv_hint_set_tag://完善标签
                    startActivityOfClass(MyInterestActivity.class);
                    showSetInfoDialog();
                    break;

                case R.id.imv_user_header:
                    // With no account held by AccountManager the avatar tap does nothing.
                    Account account = AccountManager.getInstance().getAccount();
                    if (account != null)
                        ChatNavigator.openUserChat(getContext(), account.getUser_id());
                    break;

                case R.id.btn_vip_center:
                    startActivityOfClass(PersonalVipCenterActivity.class);
                    break;
                case R.id.rlNoBindPhone:
                    Intent intent = new Intent(getContext(), SettingMainActivity.class);
                    intent.putExtra("FRG_NAME", RegisterValidPhoneFragment.class.getName());
                    startIntentActivity(intent);

                    break;
                case R.id.imv_setting:
                    startActivityOfClass(SystemSettingActivity.class);
                    break;
                case R.id.lil_positive_count:
                    Account account1 = AccountManager.getInstance().getAccount();
                    if (account1 != null) {
                        Intent i = new Intent(getContext(), MyEnergyValueActivity.class);
                        // Hands the current power_num to MyEnergyValueActivity under the
                        // "extra_object" key.
                        i.putExtra("extra_object", account1.getPower_num());
                        startIntentActivity(i);
                    }
                    break;
                case R.id.lil_same_interest:
                    // The key is spelled "extar_object", unlike the "extra_object" key above, so
                    // the receiving activity must read this exact spelling; 1 is passed here and 0
                    // for the fans entry.
                    Intent i = new Intent(getActivity(), InterestRequestActivity.class);
                    i.putExtra("extar_object", 1);
                    startIntentActivity(i);
                    break;
                case R.id.lil_fans:
                    Intent fansIntent = new Intent(getActivity(), InterestRequestActivity.class);
                    fansIntent.putExtra("extar_object", 0);
                    startIntentActivity(fansIntent);

                    break;
                default:
                    break;
            }
        }
    };

    //新动态提示
    private BroadcastReceiver newHintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in registerReceivers for this single action, so the check only filters
            // out anything else delivered to it.
            if (intent.getAction().equals("ACTION_DYNAMIC_NEW_HINT"))
                updateNewHint();
        }
    };

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three parts are inflated with no parent and then handed to the pull-to-zoom scroll
        // view below as its header, zoom view and scroll content.
        headerView = inflater.inflate(R.layout.fragment_personal_new_header, null);
        headerBgView = (ImageView) inflater.inflate(R.layout.fragment_personal_new_header_bg, null);
        contentView = inflater.inflate(R.layout.fragment_personal_new_content, null);
        centerMenuView = (CenterMenuViewMain) findView(contentView, R.id.cmv_center_menu);
        centerAttachView = (CenterMenuViewMain) findView(contentView, R.id.cmv_center_attach);
        menuBubbleContainer = (RelativeLayout) findView(contentView, R.id.rl_menu_bubble_container);

        // bindMenuAttach and showMenuBubble call getCenterMenu again and rely on it returning
        // items in this same order to find each widget's grid cell.
        centerMenuView.populate(CenterMenuConfig.getCenterMenu(getContext()));
        centerAttachView.populate(CenterMenuConfig.getCenterAttach(getContext()));

        scrollView = (PullToZoomScrollViewEx) inflater.inflate(R.layout.fragment_personal_new, null);
        scrollView.setHeaderView(headerView);
        scrollView.setZoomView(headerBgView);
        scrollView.setScrollContentView(contentView);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The status goes straight to CONTENT; progress while loading is shown with the loading
        // dialog in onStartLoading instead.
        setStatus(CompStatus.CONTENT);
        // Uses getActivity(), so it needs the fragment attached; the matching unregistration
        // happens in onDestroy.
        registerReceivers();
        return scrollView;
    }

    /**
     * Called from every onResume, so the lookups and listeners are reapplied each time; it must
     * run before bindAccount, which writes into these fields.
     */
    private void bindViews() {
        positiveCountLayout = (LinearLayout) findView(headerView, R.id.lil_positive_count);
        sameInterestLayout = (LinearLayout) findView(headerView, R.id.lil_same_interest);
        fansLayout = (LinearLayout) findView(headerView, R.id.lil_fans);
        settingView = (ImageView) findView(headerView, R.id.imv_setting);
        userHeaderView = (ImageView) findView(headerView, R.id.imv_user_header);
        userNameView = (TextView) findView(headerView, R.id.txv_user_name);
        positiveCountView = (TextView) findView(headerView, R.id.txv_positive_count);
        sameInterestCountView = (TextView) findView(headerView, R.id.txv_same_interest_count);
        fansCountView = (TextView) findView(headerView, R.id.txv_fans_count);

        energyValueView = (ImageView) findView(headerView, R.id.ivEnergyValue);
        vipView = (ImageView) findView(headerView, R.id.ivVip);
        noBindPhoneView = (RelativeLayout) findView(headerView, R.id.rlNoBindPhone);

        headerBgView.setOnClickListener(clickListener);
        positiveCountLayout.setOnClickListener(clickListener);
        sameInterestLayout.setOnClickListener(clickListener);
        fansLayout.setOnClickListener(clickListener);
        userHeaderView.setOnClickListener(clickListener);
        settingView.setOnClickListener(clickListener);
    }

    private void startActivityOfClass(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        getActivity().startActivity(intent);
    }

    private void startIntentActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * The account-info callback can arrive after the fragment has left its activity, so binding is
     * skipped unless the fragment is added and has an activity, and also when the account is null.
     */
    private void bindAccount(Account account) {
        if (account != null && isAdded()
                && NullChecks.isNotNull(getActivity())) {
            Log.d(TAG, "entity.getUser_pic():" + account.getUser_pic());
            if (!TextUtils.equals(this.userPic, account.getUser_pic())) {
                this.userPic = account.getUser_pic();
                // The "!s2" suffix is appended to the picture URL as it stands.
                ImageLoader2.with(getContext()).load(userPic + "!s2").into(userHeaderView);
            }

            // A missing or empty completeness is treated as "0%".
            String score;
            if (TextUtils.isEmpty(account.getCompleteness()))
                score = "0%";
            else
                score = account.getCompleteness();

            // The hint is built only while the completeness text lacks "100".
            if (!score.contains("100")) {
                String scoreText = getString(R.string.set_info_hint, score);
                // The highlighted range is score.length() characters ending five characters before
                // the end of the text; for a 20-character text and score "80%" it runs from 20-5-3
                // = 12 to 15.
                SpannableHelper.withForegroundColor(scoreText, scoreText.length() - 5 - score.length(), scoreText.length() - 5,
                        getResources().getColor(R.color.color_ffF6060F));
            }

            boolean showSetTag = account.getInterest_bubble() == 1;

            if (showSetTag) {
            }

            userNameView.setText(account.getUser_nickname());
            // Appending "" turns the numeric power value into a string for setText.
            positiveCountView.setText(account.getPower_num() + "");
            sameInterestCountView.setText(account.getAnum());
            fansCountView.setText(account.getFans());

            // Levels 0 and 1 share pic_zheng1, and a level outside 0 to 10 leaves the previous
            // image in place.
            switch (MyEnergyValueActivity.getEnergyLevel(account.getPower_num())) {
                case 1:
                case 0:
                    energyValueView.setImageResource(R.drawable.pic_zheng1);
                    break;
                case 2:
                    energyValueView.setImageResource(R.drawable.pic_zheng2);
                    break;
                case 3:
                    energyValueView.setImageResource(R.drawable.pic_zheng3);
                    break;
                case 4:
                    energyValueView.setImageResource(R.drawable.pic_zheng4);
                    break;
                case 5:
                    energyValueView.setImageResource(R.drawable.pic_zheng5);
                    break;
                case 6:
                    energyValueView.setImageResource(R.drawable.pic_zheng6);
                    break;
                case 7:
                    energyValueView.setImageResource(R.drawable.pic_zheng7);
                    break;
                case 8:
                    energyValueView.setImageResource(R.drawable.pic_zheng8);
                    break;
                case 9:
                    energyValueView.setImageResource(R.drawable.pic_zheng9);
                    break;
                case 10:
                    energyValueView.setImageResource(R.drawable.pic_zheng10);
                    break;
            }

            // vip_end_time is multiplied by 1000L to turn seconds into the milliseconds Date
            // expects, and the long literal keeps the product from overflowing int.
            DateFormatUtil.format(new Date(account.getVip_end_time() * 1000L), "yyyy-MM-dd");

            // VIP values 1 and 2 show their own badges; any other value hides the badge, and only
            // this last branch sets the name colour to white.
            if (account.getVip() == 1) {
                vipView.setVisibility(View.VISIBLE);
                vipView.setImageResource(R.drawable.pic_vip1);
            } else if (account.getVip() == 2) {
                vipView.setVisibility(View.VISIBLE);
                vipView.setImageResource(R.drawable.pic_vip2);
            } else {
                vipView.setImageResource(R.drawable.pic_vip);
                vipView.setVisibility(View.GONE);
                userNameView.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            // A new listener replaces the old one on every bind, so the VIP badge always opens the
            // VIP center.
            vipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PersonalVipCenterActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            // An empty username shows the rlNoBindPhone prompt and gives it the shared listener,
            // which opens SettingMainActivity with RegisterValidPhoneFragment named under
            // "FRG_NAME".
            if (TextUtils.isEmpty(account.getUsername())) {
                noBindPhoneView.setVisibility(View.VISIBLE);
                noBindPhoneView.setOnClickListener(clickListener);
            } else {
                noBindPhoneView.setVisibility(View.GONE);
            }

            // A null moment is allowed; showDynamicPreview substitutes a placeholder entry.
            showDynamicPreview(account.getMoment());

            //更新消息提示
            updateNewHint();
            //更新菜单附加信息
            bindMenuAttach(account);
        }
    }

    /**
     * Returns early on a null or empty menu_attach list, leaving earlier badges and bubbles as
     * they were.
     */
    private void bindMenuAttach(Account account) {
        if (account.getMenu_attach() == null || account.getMenu_attach().size() == 0)
            return;

        // The menu is laid out as a four-column grid, so a quarter of the container width is one
        // cell; a 1080-pixel width gives a gap of 270. Before the container is measured the width
        // is 0, so bubbles are skipped while badges are still set.
        int gap = menuBubbleContainer.getMeasuredWidth() / 4;
        int bubbleCount = menuBubbleContainer.getChildCount();
        // Keeps child 0 and drops every bubble added by an earlier bind, so repeated binds do not
        // stack bubbles.
        menuBubbleContainer.removeViews(1, bubbleCount - 1);
        List<MenuAttachRespEntity> menuAttach = account.getMenu_attach();
        List<CenterMenuItem> menuItems = CenterMenuConfig.getCenterMenu(getContext());
        for (MenuAttachRespEntity entity : menuAttach) {
            centerMenuView.setBadgeById(entity.getWidget(), entity.getShowReddot() == 1 ? View.VISIBLE : View.INVISIBLE);
            centerMenuView.setBackgroundById(entity.getWidget(), account.getHas_red_envelope(), entity.getConerImg());
            if (entity.getShowBubble() == 1 && gap != 0) {
                showMenuBubble(menuItems, entity.getWidget(), gap, entity);
            }
        }
    }

    /**
     * Places one bubble over each menu item whose widget id equals id, in the container laid over
     * the grid.
     */
    private void showMenuBubble(List<CenterMenuItem> menuItems, int id, int gap, MenuAttachRespEntity entity) {
        String bubbleText = entity.getBubbleTitle();
        String mark = entity.getBubbleTitleRed();
        // The last mark.length() characters of the title are treated as the mark and wrapped in a
        // red font tag; "Get gift" with mark "gift" becomes "Get " followed by a red "gift".
        if(!TextUtils.isEmpty(mark) && bubbleText.contains(mark))
            bubbleText = String.format(Locale.getDefault(), "%s<font color='#ff0000'>%s</font>", bubbleText.substring(0, bubbleText.length() - mark.length()), mark);

        for (int i = 0; i < menuItems.size(); i++) {
            if (id == menuItems.get(i).getWidget()) {
                // Item i sits in column i % 4 and row i / 4; with gap 270 item 5 is at column 1,
                // row 1, giving a left margin of 270 + 135 = 405 and a top margin of 270 + 4 =
                // 274.
                int x = i % 4;
                int y = i / 4;
                int left = x * gap + gap / 2;
                int padding = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3);
                ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) params).leftMargin = left;
                ((RelativeLayout.LayoutParams) params).topMargin = y * gap + 4;

                int bubbleTopGap = getContext().getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_2);
                TextView bubble = new TextView(getContext());
                bubble.setLayoutParams(params);
                // The title is parsed as HTML so that the font tag renders; any other markup in
                // the title renders too.
                bubble.setText(Html.fromHtml(bubbleText));
                // A bare number is taken in scaled pixels.
                bubble.setTextSize(10);
                bubble.setLines(1);
                bubble.setMaxLines(1);
                bubble.setPadding(padding, bubbleTopGap, padding, getContext().getResources().getDimensionPixelOffset(com.nordenex.base.R.dimen.bdp_4));
                bubble.setTextColor(Color.parseColor("#858585"));
                bubble.setBackgroundResource(R.mipmap.bg_talk_left4);
                menuBubbleContainer.addView(bubble);
            }
        }
    }

    private void showDynamicPreview(DynamicPreviewInfoRespEntity entity) {
        //没有动态时显示默认提示
        if(NullChecks.isNull(entity)) {
            entity = new DynamicPreviewInfoRespEntity();
            if(NullChecks.isNotNull(AccountManager.getInstance().getAccount())) {
                entity.setUser_id(Integer.parseInt(AccountManager.getInstance().getAccount().getUser_id()));
            }
            entity.setContent("发布动态，开启悦途之旅的新篇章");
        }

        FragmentManager fm = getChildFragmentManager();
        // The child fragment is found by its class-name tag, so it is created once and later binds
        // only push new data into it.
        Fragment previewFragment = fm.findFragmentByTag(DynamicPreviewFragment.class.getName());
        if(NullChecks.isNull(previewFragment)) {
            FragmentTransaction ft = fm.beginTransaction();
            Bundle args = new Bundle();
            args.putParcelable("DYNAMIC_PREVIEW_INFO_ENTITY", entity);
            ft.replace(R.id.frl_my_dynamic_preview_info, DynamicPreviewFragment.instantiate(getActivity(), DynamicPreviewFragment.class.getName(), args), DynamicPreviewFragment.class.getName());
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved, such as when a network callback lands late, at the cost of the transaction
            // not being kept on restore.
            ft.commitAllowingStateLoss();
        }
        else {
            ((DynamicPreviewFragment) previewFragment).setPreviewInfo(entity);
        }
    }

    /**
     * Shows no dialog: while attached it posts an empty JSON string to URL_SET_TAG_HINT, and both
     * callbacks only return false.
     */
    private void showSetInfoDialog() {
        if (!NullChecks.isNull(getActivity()))
            ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.URL_SET_TAG_HINT, "", new ApiCallback(BaseResponse2.class) {
                @Override
                public boolean onSuccess(Object o) {
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy.
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindViews must come first because onStartLoading may call bindAccount at once with the
        // cached account.
        bindViews();
        onStartLoading();
    }

    /**
     * Does nothing unless logged in. A cached account is bound immediately, and only its absence
     * shows the dialog; the request is sent either way.
     */
    @Override
    public void onStartLoading() {
        Log.d(TAG, "onStartLoading()");
        final AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLoggedIn()) {
            Account account = accountManager.getAccount();
            if (account == null)
                showLoadingDialog();
            else
                bindAccount(account);

            RequestParams params = ApiConfig.buildCommonParams(getContext());
            ApiClient apiClient = new ApiClient(getContext(), accountDao);
            apiClient.get(ApiConfig.URL_ACCOUNT_INFO, params, new ResponseCallback2<Account>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Account account) {
                    hideLoadingDialog();
                    if (account != null) {
                        // The fresh account is bound and then stored, so the next resume binds it
                        // from the cache without the dialog.
                        bindAccount(account);
                        accountManager.setAccount(account);
                    }
                }

                @Override
                public void onError(Throwable throwable, int code, String msg) {
                    super.onError(throwable, code, msg);
                    // On failure only the dialog goes away; whatever was bound from the cache
                    // stays on screen.
                    hideLoadingDialog();
                }
            });
        }
    }

    private void showLoadingDialog() {
        // One dialog instance is created lazily and reused for each later show.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialogFragment();
        loadingDialog.show(getFragmentManager());
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /***
     * 注册广播接受者
     */
    private void registerReceivers() {
        IntentFilter dynamicIntentFilter = null;
        // The delete receiver and its filter are built together, once, the first time this runs.
        if (dynamicReceiver == null) {
            dynamicReceiver = new DynamicChangeReceiver();
            dynamicIntentFilter = new IntentFilter();
            dynamicIntentFilter.addAction("DYNAMIC_DELETE_SUCCESS");
        }

        if (NullChecks.isNotNull(getActivity()))
            getActivity().registerReceiver(dynamicReceiver, dynamicIntentFilter);

        IntentFilter newHintFilter = new IntentFilter();
        newHintFilter.addAction("ACTION_DYNAMIC_NEW_HINT");
        // Unlike the call above, this registration has no activity null check.
        getActivity().registerReceiver(newHintReceiver, newHintFilter);
    }

    class DynamicChangeReceiver extends BroadcastReceiver {

        private DynamicChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action reloads the account, which also refreshes the dynamic preview through
            // its moment.
            if (!NullChecks.isNull(intent)) {
                if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction())
                        || "DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                    onStartLoading();
                }
            }
        }
    }

    /***
     * 取消注册广播接受者
     */
    private void unregisterReceivers() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so every failure here is swallowed.
        try {
            if (dynamicReceiver != null && NullChecks.isNotNull(getActivity()))
                getActivity().unregisterReceiver(dynamicReceiver);
            getActivity().unregisterReceiver(newHintReceiver);
        } catch (Exception e) {
            /* no-op*/
        }
    }

    private void updateNewHint() {
        // A hidden count above zero shows the badge on menu item 106, and anything else hides it.
        if (UnreadMessageManager.getInstance().getHiddenCount(getContext()) > 0)
            centerMenuView.setBadgeById(106, View.VISIBLE);
        else
            centerMenuView.setBadgeById(106, View.INVISIBLE);
    }

    private void updateRedEnvelope(Account account) {
        // Only a has_red_envelope of 1 shows the badge on item 101.
        if (account.getHas_red_envelope() == 1)
            centerMenuView.setBadgeById(101, View.VISIBLE);
        else
            centerMenuView.setBadgeById(101, View.INVISIBLE);
    }
}
