/*
 * Shows a swipeable deck of people cards for the hosting DragCardsActivity, sends a like or pass
 * request for each swiped card, and fetches further pages of cards from the server as the deck
 * runs low. The activity pushes the first page in through showCards and owns the filter returned
 * by getFilterInfo, which is sent with every list, like and pass request. The swipe count drives
 * several prompts: a profile-completion screen, a no-avatar banner and a daily like-limit dialog.
 * Part of that count is kept in preferences across stops. Like and pass totals live in
 * cardPeopleInfo, are shown in two count views, and are copied to the activity's people list after
 * each successful request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.card.CardSlidePanel;
import com.nordenex.hepaiandroid.discovery.CardPeople;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.discovery.MatchSuccessActivity;
import com.nordenex.hepaiandroid.discovery.MyInterestAndNoInterestActivity;
import com.nordenex.hepaiandroid.discovery.NoAvatarPromptActivity;
import com.nordenex.hepaiandroid.discovery.NoProfilePromptActivityNew;
import com.nordenex.hepaiandroid.personal.FiterInfo;
import com.nordenex.hepaiandroid.personal.PeopleFilterActivity;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片兴趣页
 */
@SuppressLint("ValidFragment")
public class DragCardsFragment extends BaseCardFragment implements View.OnClickListener {

    /**
     * Number of swipes after which the profile-completion prompt appears when the profile looks
     * unfinished. onStop stores leftover swipes below this limit, so a later session prompts after
     * 20 minus the stored count; for example, a stored 12 prompts on the 8th swipe.
     */
    private static final int PROFILE_PROMPT_LIMIT = 20;// 资料提示限制张数
    /**
     * Time in milliseconds before a tapped like or unlike icon accepts another tap; the delayed
     * message that re-enables it is posted to handler.
     */
    private static final int LIKE_DELAY_MS = 400;

    /**
     * Message codes read by handler at the end of the class; each one sets exactly one of the two
     * enable flags back to true.
     */
    private static final int MSG_UNLIKE_ENABLE = 1001;
    private static final int MSG_LIKE_ENABLE = 1002;
    private CenterTitleBar titleBar;
    /**
     * Read once by initTitleBar, so setTitle must run before onCreateView for the title to show.
     */
    private String title;

    private boolean loadingFlag;
    /**
     * Likes already used today, as sent by the server. If either this or todayInterestMax is -1,
     * the daily-limit check in onCardSwiped is skipped.
     */
    private int todayInterestNum;
    private int todayInterestMax;
    /**
     * 滑动过的卡片数
     */
    private int swipeCount = 0;
    /**
     * 不统计不喜欢的数量
     */
    private boolean skipPassCount = false;
    /**
     * 是否可以加载更多
     */
    private boolean canLoadMore = true;

    /**
     * Cleared when the matching icon is tapped and set again by handler after LIKE_DELAY_MS, so
     * only one programmatic swipe per icon runs in that window.
     */
    private boolean unLikeEnabled = true;
    private boolean likeEnabled = true;

    /**
     * Stays null until registerMeetReceiver runs; that null check is what keeps a second
     * registration from happening.
     */
    private MeetSuccessReceiver meetSuccessReceiver;

    /**
     * Pager handed to HttpClient for card-list requests. showCards replaces it with a fresh one
     * for each new first page, and loadData and the prefetch in onCardSwiped ask it whether more
     * data exists.
     */
    PagedResponse<CardPeople> dataPager = new PagedResponse<>(CardPeople.class);

    /**
     * Leaves activity and cardPeopleList unset; setupCardPanel creates the list if it is still
     * null when the content view is built.
     */
    @SuppressLint("ValidFragment")
    public DragCardsFragment() {
    }

    /**
     * Used by the activity to pass itself in. It creates the card list here so showCards can fill
     * it even before the views exist.
     */
    @SuppressLint("ValidFragment")
    public DragCardsFragment(DragCardsActivity dragCardsFragment) {
        activity = dragCardsFragment;
        if (cardPeopleList == null)
            cardPeopleList = new ArrayList<CardPeople>();
    }

    /**
     * Host screen that supplies the filter info, refresh, the people list whose counts are
     * mirrored, and the fragment manager for some dialogs.
     */
    private DragCardsActivity activity;

    private CardSlidePanel cardSlidePanel;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private ClearEditText searchEdit;
    /**
     * Backing list given to the panel through setData. showCards replaces its contents, loadData
     * adds to it, and handleSwipe and the panel callbacks read it by the swiped index.
     */
    private List<CardPeople> cardPeopleList;
    private AnimationSet animationSet;
    private ImageView unLikeIcon;
    private ImageView likeIcon;
    private TextView unLikeView;
    private TextView likeView;
    private RelativeLayout noAvatarLayout;
    /**
     * Set by showCards when the server returned no cards. onResume and setupCardPanel then switch
     * the screen to the empty view.
     */
    private boolean isEmpty;
    /**
     * Server summary holding the favor and pass totals, profile and avatar flags, and the
     * limit-dialog texts. The like, pass and activity-result paths edit its counts locally.
     */
    private DragCardsActivity.CardPeopleInfo cardPeopleInfo;
    private TextView unLikeCountView;
    private TextView likeCountView;
    private RelativeLayout filterContentRoot;
    private TextView filterContentView;
    private ImageView closeFilterView;
    /**
     * Current card-list page. showCards sets it to 1, and loadData increments it before each
     * request while the pager reports more data.
     */
    private int page;

    /**
     * The title bar is built only after the base view exists, using the title stored earlier by
     * setTitle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        // The title bar is created after super.onCreateView returns.
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        initTitleBar();
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Order matters here: initViews must bind cardSlidePanel and the icons before
        // setupCardPanel attaches the swipe listener and pushes data to the panel.
        View view = inflater.inflate(R.layout.activity_drag_cards, null);
        initViews(view);
        setupCardPanel();
        return view;
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        // Empty view for a page with no cards; its button asks the activity to refresh, which
        // re-fetches the deck from the filter.
        View emptyView = inflater.inflate(R.layout.layout_nodata, null);
        TextView textView = (TextView) emptyView.findViewById(com.obrania.R.id.tv_nodata);
        Button button = (Button) emptyView.findViewById(R.id.btn_nodata);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_nodata);
        imageView.setBackgroundResource(R.drawable.pic_upset);
        textView.setText("暂无数据");
        button.setText("试试刷新");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectUtils.isNotNull(activity))
                    activity.refresh();
            }
        });
        return emptyView;
    }

    /**
     * The right-hand text opens the filter screen with the current filter attached. It is started
     * from the activity with request code 0, so the activity, not this fragment, receives its
     * result.
     */
    private void initTitleBar() {
        titleBar = new CenterTitleBar(getContext());
        titleBar.setTitle(title);
        titleBar.setRightText("筛选");
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectUtils.isNotNull(activity)) {
                    Intent intent = new Intent(activity, PeopleFilterActivity.class);
                    if (activity.getFilterInfo() != null)
                        intent.putExtra("extra_fiterinfo", activity.getFilterInfo());
                    activity.startActivityForResult(intent, 0);
                }
            }
        });

        titleBar.initBackButton();
        setTitleBar(titleBar);
    }

    /**
     * Changes the label only when is_filter is 1. Sex 1 shows 男, sex 2 shows 女, and any other
     * value shows 不限; when filtering is off the label is left as it was.
     */
    public void updateFilterText(FiterInfo info) {
        if (titleBar != null && info.getIs_filter() == 1) {
            if (info.getSex() == 1) {
                titleBar.setRightText("筛选:男");
            } else if (info.getSex() == 2) {
                titleBar.setRightText("筛选:女");
            } else {
                titleBar.setRightText("筛选:不限");
            }

        }
    }

    private void initSearchView(View mView) {
        searchEdit = (ClearEditText) mView.findViewById(R.id.cet_search_interest);
        if (activity!=null&&activity.getFilterInfo()!=null&&activity.getFilterInfo().getFilter_tag()!=null)
            searchEdit.setText(activity.getFilterInfo().getFilter_tag().getTag_name());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (SpanUtils.isBlank(searchEdit.getText().toString())) {
                        ToastUtils2.showMessage("搜索不能为空！");
                    } else if (searchEdit.getText().toString().length() <= 6) {
                        if (activity != null && activity.getFilterInfo() != null) {
                            InteretTab mTag = new InteretTab();
                            mTag.setTag_name(searchEdit.getText().toString());
                            activity.getFilterInfo().setFilter_tag(mTag);
                            activity.refresh();
                        }
                    } else {
                        ToastUtils2.showMessage("搜索标签不能超过6个字");
                    }
                    KeyboardUtils.toggleSoftInput(searchEdit, activity, true);

                }
                return false;
            }
        });
    }

    /**
     * Takes a new first page from the activity. It stores the summary and daily limits and resets
     * the pager. When the list is non-empty, it resets page to 1, replaces the cards and restarts
     * swipeCount. An empty list only sets isEmpty and keeps whatever cards were there before.
     */
    public void showCards(DragCardsActivity.CardPeopleInfo info, boolean skipPassCount) {
        this.skipPassCount = skipPassCount;
        this.cardPeopleInfo = info;
        this.todayInterestNum = info.getToday_interest_num();
        this.todayInterestMax = info.getToday_interest_max();
        this.dataPager = new PagedResponse<CardPeople>(CardPeople.class);
        List<CardPeople> list = info.getList();
        // Counts are refreshed before the list check, so totals update even when the page is
        // empty. This has no visible effect if the count views are not inflated yet.
        updateCounts();
        if (list != null && list.size() > 0) {
            page = 1;
            isEmpty = false;
            cardPeopleList.clear();
            cardPeopleList.addAll(list);
            // If the panel does not exist yet, the filled list is picked up later by
            // setupCardPanel when the content view is created.
            if (cardSlidePanel != null) {
                if (ObjectUtils.isNotNull(activity)) {
                    cardSlidePanel.setFiter(activity.getFilterInfo());
                    cardSlidePanel.setData(cardPeopleList);
                    setStatus(CompStatus.CONTENT);
                }
            }
            swipeCount = 0;
        } else {
            isEmpty = true;
        }
    }

    /**
     * Waits 800 ms after attach and then checks isAdded, so nothing is shown if the fragment has
     * already been removed. For tag type 3 it only checks the profile prompt and returns early.
     * Otherwise it shows the contact-limit dialog when is_friend_max is 1.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (ObjectUtils.isNotNull(activity)) {
                        FiterInfo filterInfo = activity.getFilterInfo();
                        if (filterInfo != null && filterInfo.getFilter_tag_type() == 3) {
                            checkProfilePrompt(); // 检测完善资料提示
                            return;
                        }
                    }

                    if (ObjectUtils.isNotNull(activity)) {
                        if (cardPeopleInfo != null&&cardPeopleInfo.getIs_friend_max()==1) {
                            showContactLimitDialog();
                        }
                    }
                }
            }
        }, 800);
    }

    /**
     * The prompt opens only when the summary is present and has_profile is 0.
     */
    private void checkProfilePrompt() {
        if (cardPeopleInfo != null && cardPeopleInfo.getHas_profile() == 0)
            showNoProfilePrompt();
    }

    /**
     * Does nothing until both the summary and the count views exist. It is called from showCards
     * and setupCardPanel, so whichever of the two runs last fills in the text.
     */
    private void updateCounts() {
        if (cardPeopleInfo != null) {
            if (likeCountView != null && unLikeCountView != null) {
                likeCountView.setText(cardPeopleInfo.getFavor_count() + "人");
                unLikeCountView.setText(cardPeopleInfo.getPass_count() + "人");
            }
        }
    }

    @Override
    public void onResume() {
        // Re-applies the empty status on every resume while the last page was empty.
        super.onResume();
        if (isEmpty)
            setStatus(CompStatus.EMPTY);

    }

    private void initViews(View view) {
        cardSlidePanel = (CardSlidePanel) view.findViewById(R.id.imageSlidePanel);
        filterContentRoot = (RelativeLayout) view.findViewById(R.id.rlFiterContentRoot);
        filterContentView = (TextView) view.findViewById(R.id.tvFiterContent);
        closeFilterView = (ImageView) view.findViewById(R.id.ivCloseFiter);
        unLikeIcon = (ImageView) view.findViewById(R.id.ivUnLike);
        likeIcon = (ImageView) view.findViewById(R.id.ivLike);
        unLikeView = (TextView) view.findViewById(R.id.tvUnLike);
        likeView = (TextView) view.findViewById(R.id.tvLike);
        noAvatarLayout = (RelativeLayout) view.findViewById(R.id.rlNoAvatar);
        unLikeCountView = (TextView) view.findViewById(R.id.tvUnLikeCount);
        likeCountView = (TextView) view.findViewById(R.id.tvLikeCount);
        // The preference defaults to true. onCardSwiped writes false once a profiled user without
        // an avatar has swiped 18 or more cards, so the banner shows from the start of later
        // views.
        Boolean hasAvatar = PrefsReflector.getValue("key_drag_card", "has_avatar", true);
        if (!hasAvatar)
            noAvatarLayout.setVisibility(View.VISIBLE);

        closeFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the filter strip just asks the activity for a fresh deck, and only while
                // this fragment is attached.
                if (isAdded())
                    activity.refresh();
            }
        });

        unLikeIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        unLikeView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        unLikeCountView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        noAvatarLayout.setOnClickListener(this);
        initAnimations();
        // Called on each content-view build; the null check inside registerMeetReceiver keeps the
        // registration from being repeated.
        registerMeetReceiver();
    }

    /**
     * Builds one animation set, shared by both icons, that scales around the icon centre between
     * 1.0 and 1.2 in 60 ms parts; the same set is restarted on every swipe.
     */
    private void initAnimations() {
        animationSet = new AnimationSet(true);
        Animation scaleAnimation1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(60);
        scaleAnimation1.setInterpolator(new AccelerateInterpolator(4.0f));
        Animation scaleAnimation2 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(60);
        scaleAnimation2.setInterpolator(new DecelerateInterpolator(4.0f));
        animationSet.addAnimation(scaleAnimation1);
        animationSet.addAnimation(scaleAnimation2);
    }

    /**
     * Creates the swipe listener that holds most of the screen's logic. It then registers the
     * listener and shows either the empty view or the current list on the panel. It runs right
     * after initViews, so cardSlidePanel is already bound.
     */
    private void setupCardPanel() {
        if (cardPeopleList == null)
            cardPeopleList = new ArrayList<>();

        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

            @Override
            public void onLastCard(int index) {
                // Refreshes only when the index reached equals the list size, meaning the panel
                // has moved past the last loaded card. For example, with 30 cards, index 30
                // triggers the refresh.
                if (cardPeopleList.size() == index) {
                    if (isAdded() && isAdded() && ObjectUtils.isNotNull(activity)) {
                        activity.refresh();
                    }
                }
            }

            @Override
            public void onCardClick(View card, int index) {
            }

            @Override
            public void onCardReady(View card) {
            }

            @Override
            public void onGuideShown() {
                PrefsReflector.putValue("card_intere st_guide","card_interest_guide", true);
            }

            @Override
            public void onGuideDismissed() {
                PrefsReflector.putValue("card_interest_guide","card_interest_guide", true);
            }

            // Runs for every swipe, whether it comes from a drag or from the icon taps in onClick.
            // It updates the count, checks the profile and avatar prompts, sends a like or pass,
            // and prefetches more cards when the deck runs low.
            @Override
            public void onCardSwiped(int index, int direction) {
                // 0 left
                // 1 right
                boolean isLeftSwipe = direction == 0;
                // Incremented before the attachment check, so the count includes swipes made while
                // the activity is gone.
                swipeCount++;
                if (ObjectUtils.isNull(activity) || !isAdded())
                    return;
                FiterInfo filterInfo = activity.getFilterInfo();
                // The profile prompt logic applies only when review_pass is 0.
                if (filterInfo != null && filterInfo.getReview_pass() == 0) {
                    // 计算完善资料提示
                    int count = PrefsReflector.getValue("key_drag_card", "has_profile_number", 0);
                    // With no saved count: if an earlier session already marked the profile
                    // unfinished, the prompt shows on the 5th swipe. Otherwise it shows on the
                    // 20th, and the preference is marked false at the same time.
                    if (count == 0) {
                        Boolean hasProfile = PrefsReflector.getValue("key_drag_card", "has_profile", true);
                        if (!hasProfile) {
                            if (swipeCount == 5) {
                                if (cardPeopleInfo.getHas_profile() == 0)
                                    showNoProfilePrompt();
                            }
                        } else {
                            // 疑似没完善，操作20张卡片提示完善
                            if (swipeCount == PROFILE_PROMPT_LIMIT) {
                                if (cardPeopleInfo != null && cardPeopleInfo.getHas_profile() == 0) {
                                    PrefsReflector.putValue("key_drag_card", "has_profile", false);
                                    showNoProfilePrompt();
                                }
                            }
                        }
                    } else {
                        // With a saved count, the prompt comes on swipe 20 minus that count. For
                        // example, a saved 15 prompts on the 5th swipe.
                        if (swipeCount == (PROFILE_PROMPT_LIMIT - count)) {
                            if (cardPeopleInfo.getHas_profile() == 0) {
                                PrefsReflector.putValue("key_drag_card", "has_profile", false);
                                showNoProfilePrompt();
                            }
                        }

                    }

                }

                if (swipeCount == 15) {
                    // 第15张引导
                    Boolean showedGuide = PrefsReflector.getValue("card_interest_guide","card_interest_guide", false);
                    if (!showedGuide) {
                    }
                }

                // The avatar checks apply only to users whose profile is complete (has_profile 1).
                if (cardPeopleInfo.getHas_profile() == 1) {
                    // 计算没有头像提示
                    if (swipeCount == 21) { // 具备完善资料时
                        if (cardPeopleInfo != null && cardPeopleInfo.getHas_avatar() == 0) {
                            noAvatarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (swipeCount >= 18) {
                        if (cardPeopleInfo != null && cardPeopleInfo.getHas_avatar() == 0) {
                            PrefsReflector.putValue("key_drag_card", "has_avatar", false);
                        }
                    }
                }

                if (isLeftSwipe) { // 左滑
                    // A left swipe sends a pass request unless skipPassCount is set, then pulses
                    // the unlike icon.
                    handleSwipe(false, index);
                    unLikeIcon.startAnimation(animationSet);
                } else {
                    // swipeCount counts left swipes too, not only likes. For example, with
                    // todayInterestNum 18 and todayInterestMax 20, the first right swipe that
                    // comes when swipeCount reaches 3 (3 + 18 = 21 > 20) opens the limit dialog.
                    if (todayInterestNum != -1 && todayInterestMax != -1 && (swipeCount + todayInterestNum) > todayInterestMax) {
                        // 超过今日喜欢上限
                        cardSlidePanel.setDragable(false);
                        // Dragging is turned off and this swiped card gets no like request.
                        // Dismissing the dialog finishes the host activity.
                        TodayLimitDialog dialog = new TodayLimitDialog();
                        dialog.setLimit(todayInterestMax);
                        if (cardPeopleInfo != null) {
                            dialog.setLimitTitle(cardPeopleInfo.getMax_title());
                            dialog.setVipEnabled(cardPeopleInfo.getShow_vip_button());
                            dialog.setZhimaEnabled(cardPeopleInfo.getShow_zhima_button());
                        }
                        dialog.setListener(new TodayLimitDialog.TodayLimitListener() {
                            @Override
                            public void onDismissed() {
                                getActivity().finish();
                            }
                        });
                        dialog.show(getChildFragmentManager());
                    } else // 右滑
                    {
                        handleSwipe(true, index);
                        likeIcon.startAnimation(animationSet);
                    }
                }
                // Prefetches the next page once fewer than 26 cards are left beyond the swiped
                // index. canLoadMore stays false until the request finishes, so only one request is
                // in flight at a time.
                if (cardPeopleList.size() - index < 26) {
                    if (dataPager.hasMoreData() && canLoadMore) {
                        loadData();
                        canLoadMore = false;
                    }
                }
            }
        };
        // The listener is attached before setData, so swipes on the very first cards are reported.
        cardSlidePanel.setCardSwitchListener(cardSwitchListener);
        if (isEmpty) {
            setStatus(CompStatus.EMPTY);
        } else if (cardSlidePanel != null) {
            if (isAdded() && ObjectUtils.isNotNull(activity))
                cardSlidePanel.setFiter(activity.getFilterInfo());
            cardSlidePanel.setData(cardPeopleList);
            setStatus(CompStatus.CONTENT);
        }
        updateCounts();

    }

    private void showNoAvatarPrompt() {
        if (isAdded()) {
            Intent intent = new Intent(activity, NoAvatarPromptActivity.class);
            startActivityForResult(intent, 0);
            activity.finish();
        }
    }

    private void showInterestGuide() {
        if (!ObjectUtils.isNull(getActivity())) {
            int[] location = new int[2];
            likeIcon.getLocationOnScreen(location);
            PrefsReflector.putValue("card_interest_guide","card_interest_guide", true);
            InterestGuideDialog dialog = new InterestGuideDialog();
            dialog.setGuideTopMargin(location[1]);
            dialog.show(getChildFragmentManager());
        }
    }


    /**
     * Shown through the child fragment manager, only while the fragment still has an activity.
     */
    private void showContactLimitDialog() {
        if (!ObjectUtils.isNull(getActivity())) {
            ContactLimitDialog dialog = ContactLimitDialog.newInstance();
            dialog.show(getChildFragmentManager());
        }
    }

    /**
     * Started from the activity with request code 0, so the activity gets the result. It carries
     * the user info from the summary when the summary exists.
     */
    private void showNoProfilePrompt() {
        if (isAdded())
            if (ObjectUtils.isNotNull(activity)) {
                Intent intent = new Intent(activity, NoProfilePromptActivityNew.class);
                if (cardPeopleInfo != null)
                    intent.putExtra("extar_object", cardPeopleInfo.getUserInfo());
                activity.startActivityForResult(intent, 0);
            }
    }

    /**
     * The icons drive the panel's swipe methods, which then report back through onCardSwiped. The
     * text and count views open the interest list, with type 2 for passes and type 1 for likes.
     * The no-avatar banner opens a chat using the logged-in user's own id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivUnLike:
                if (unLikeEnabled) {
                    unLikeEnabled = false;
                    cardSlidePanel.swipeLeft();
                    // Disables the button and re-enables it after LIKE_DELAY_MS (400 ms), so taps
                    // cannot fire swipes faster than the animation can run.
                    handler.sendEmptyMessageDelayed(MSG_UNLIKE_ENABLE, LIKE_DELAY_MS);
                }
                break;
            case R.id.tvUnLike:
            case R.id.tvUnLikeCount:
                if (cardPeopleInfo != null)
                    openInterestList(2, cardPeopleInfo.getPass_count());
                break;
            case R.id.ivLike:
                if (likeEnabled) {
                    likeEnabled = false;
                    cardSlidePanel.swipeRight();
                    handler.sendEmptyMessageDelayed(MSG_LIKE_ENABLE, LIKE_DELAY_MS);
                }
                break;
            case R.id.tvLike:
            case R.id.tvLikeCount:
                if (cardPeopleInfo != null)
                    openInterestList(1, cardPeopleInfo.getFavor_count());
                break;
            case R.id.rlNoAvatar:
                if (AccountManager.getInstance().isLoggedIn()) {
                    ChatNavigator.openUserChat(getContext(), AccountManager.getInstance().getUser().getUser_id());
                }
                break;
        }
    }

    /**
     * Sends the current swipe count and today's limit values with the chosen list. The
     * extral_type, extral_number and extral_drag_count keys are the ones onActivityResult reads
     * back for request code 55.
     */
    private void openInterestList(int type, int number) {
        Intent intent = new Intent(getActivity(), MyInterestAndNoInterestActivity.class);
        intent.putExtra("extral_type", type);
        intent.putExtra("extral_number", number);
        intent.putExtra("extral_drag_count", swipeCount);
        intent.putExtra("extral_max_count", todayInterestMax);
        intent.putExtra("extral_add_limit", todayInterestNum);
        if (cardPeopleInfo != null) {
            intent.putExtra("extral_max_title", cardPeopleInfo.getMax_title());
            intent.putExtra("extral_vip_button", cardPeopleInfo.getShow_vip_button());
            intent.putExtra("extral_zhima_button", cardPeopleInfo.getShow_zhima_button());
        }
        if (isAdded() && ObjectUtils.isNotNull(activity))
            intent.putExtra("extral_object", activity.getFilterInfo());
        // The result code 55 is what onActivityResult checks before it reads these extras back.
        getActivity().startActivityForResult(intent, 55);
    }

    /**
     * Ignores indices outside the list. A right swipe sends the like, and when the card's is_favor
     * is 1 it opens the match screen immediately, without waiting for the like response.
     */
    public void handleSwipe(boolean isLike, int index) {
        if (cardPeopleList.size() > 0 && index < cardPeopleList.size()) {
            CardPeople cardPeople = cardPeopleList.get(index);
            if (!isLike) {
                if (!skipPassCount)
                    passUser(cardPeople.getUser_id());
            } else {
                likeUser(cardPeople.getUser_id());
                if (cardPeople.getIs_favor() == 1) {
                    openMatchSuccess(cardPeople);
                }
            }
        }
    }

    /**
     * Used both by handleSwipe and by the broadcast receiver; it does nothing once the fragment is
     * detached or has no activity.
     */
    private void openMatchSuccess(CardPeople peopleInfo) {
        if (isAdded())
            if (ObjectUtils.isNotNull(activity)) {
                Intent intent = new Intent(activity, MatchSuccessActivity.class);
                intent.putExtra("extra_object", peopleInfo);
                startActivity(intent);
            }
    }

    /**
     * Starts from the common parameters and adds every filter field as a string. With tag type 1
     * the tag name goes under filter_tag_group, otherwise under filter_tag, with an empty string
     * when there is no tag. Without an attached activity or filter, only the common parameters are
     * sent.
     */
    private RequestParams buildFilterParams() {
        RequestParams params = ApiConfig.commonParams(activity);
        if (isAdded() && ObjectUtils.isNotNull(activity) && activity.getFilterInfo() != null) {
            FiterInfo filterInfo = activity.getFilterInfo();
            params.put("review_pass", filterInfo.getReview_pass() + "");
            params.put("sort", filterInfo.getSort_type() + "");
            params.put("is_filter", filterInfo.getIs_filter() + "");
            params.put("sex", filterInfo.getSex() + "");
            params.put("offline", filterInfo.getOffline() + "");
            params.put("filter_area_id", filterInfo.getFilter_area_id() + "");
            params.put("pho_check", filterInfo.getPho_check() + "");
            params.put("identity_check", filterInfo.getIdentity_check() + "");
            params.put("zhima_check", filterInfo.getZhima_check() + "");
            params.put("video_check", filterInfo.getVideo_check() + "");
            if (activity.getFilterInfo().getFilter_tag_type() == 1) {
                params.put("filter_tag_group", filterInfo.getFilter_tag() == null ? "" : filterInfo.getFilter_tag().getTag_name());
            } else {
                params.put("filter_tag", filterInfo.getFilter_tag() == null ? "" : filterInfo.getFilter_tag().getTag_name());
            }
            params.put("filter_tag_from",""+filterInfo.getFilter_tag_type());
           params.put("filter_tag_list",filterInfo.getFilter_tag_list());
        }
        return params;
    }

    /**
     * Parameters for like and pass requests: the target user id plus only the tag fields of the
     * filter, chosen with the same type-1 rule as buildFilterParams.
     */
    public RequestParams buildUserParams(String userId) {
        RequestParams params = ApiConfig.commonParams(getContext());
        params.put("request_user_ids", userId);
        if (isAdded() && ObjectUtils.isNotNull(activity) && activity.getFilterInfo() != null) {
            FiterInfo filterInfo = activity.getFilterInfo();
            InteretTab filter_tag = filterInfo.getFilter_tag();
            if (filterInfo.getFilter_tag_type() == 1) {
                params.put("filter_tag_group", filterInfo.getFilter_tag() == null ? "" : filterInfo.getFilter_tag().getTag_name());
            } else {
                params.put("filter_tag", filter_tag == null ? "" : filterInfo.getFilter_tag().getTag_name());
            }
            params.put("filter_tag_from",""+filterInfo.getFilter_tag_type());
            params.put("filter_tag_list",filterInfo.getFilter_tag_list());
        }
        return params;
    }

    /**
     * 加载列表数据
     */
    @Override
    public void loadData() {
        // The page number is incremented before the request. For example, after showCards sets
        // page to 1, the first prefetch asks for page 2.
        RequestParams params = buildFilterParams();
        if (dataPager.hasMoreData())
            page += 1;
        params.put("page", "" + page);
        HttpClient httpClient = new HttpClient(getContext(), dataPager);
        httpClient.post(HttpClient.buildUrl(ApiConfig.CARD_LIST_PATH, ApiConfig.commonParams(getContext())), params, new ResponseCallback2<List<CardPeople>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<CardPeople> data) {
                // A response for page 1 replaces the cards, while later pages are appended to the
                // same list the panel was given.
                if (data != null) {
                    if (page == 1)
                        cardPeopleList.clear();
                    cardPeopleList.addAll(data);
                }
                // Set again on both success and error, which lets the next low-deck swipe start
                // another fetch.
                canLoadMore = true;
                setStatus(CompStatus.CONTENT);
            }

            @Override
            public void onError(Throwable error, int errorNo, String err) {
                super.onError(error, errorNo, err);
                canLoadMore = true;
                // errorNo -1 gets the fixed network message; any other error shows the server's
                // text.
                if (errorNo == -1)
                    ToastUtils2.showMessage("网络不给力，请检查网络！");
                else
                    ToastUtils2.showMessage(err);
            }
        });
    }

    /**
     * Records in preferences that the how-to dialog was shown, then opens it in the activity's
     * fragment manager. It is skipped while the activity is finishing.
     */
    public void showUseMethodDialog() {
        if (isAdded() && ObjectUtils.isNotNull(activity) && !activity.isFinishing()) {
            PrefsReflector.putValue("card_use_method", "card_use_method", true);
            CardUseMethodDialog dialog = new CardUseMethodDialog();
            dialog.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * On success, favor_count goes up by one. When skipPassCount is set, pass_count goes down by
     * one as well; for example, 5 likes and 10 passes become 6 and 9. The new totals go to both
     * this screen's views and the activity's people list.
     */
    private void likeUser(String userId) {
        RequestParams params = buildUserParams(userId);
        PagedResponse<Object> objectPager = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(getContext(), objectPager);
        httpClient.post(HttpClient.buildUrl(ApiConfig.LIKE_PATH, ApiConfig.commonParams(getContext())), params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                if (cardPeopleInfo != null) {
                    cardPeopleInfo.setFavor_count(cardPeopleInfo.getFavor_count() + 1);
                    if (skipPassCount)
                        cardPeopleInfo.setPass_count(cardPeopleInfo.getPass_count() - 1);
                    updateCounts();
                    if (isAdded() && ObjectUtils.isNotNull(activity))
                        activity.getPeopleList().updateCounts(cardPeopleInfo.getFavor_count(), cardPeopleInfo.getPass_count());
                }
            }

            @Override
            public void onError(Throwable error, int errorNo, String err) {
                super.onError(error, errorNo, err);
                ToastUtils2.showMessage(err);
            }
        });
    }

    /**
     * On success, pass_count goes up by one and is copied to the count views and the activity's
     * people list. Errors show the server message.
     */
    private void passUser(String user_id) {
        RequestParams params = buildUserParams(user_id);
        PagedResponse<Object> objectPager = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(getContext(), objectPager);
        httpClient.post(HttpClient.buildUrl(ApiConfig.PASS_PATH, ApiConfig.commonParams(getContext())), params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                if (cardPeopleInfo != null) {
                    cardPeopleInfo.setPass_count(cardPeopleInfo.getPass_count() + 1);
                    updateCounts();
                    if (isAdded() && ObjectUtils.isNotNull(activity))
                        activity.getPeopleList().updateCounts(cardPeopleInfo.getFavor_count(), cardPeopleInfo.getPass_count());
                }
            }

            @Override
            public void onError(Throwable error, int errorNo, String err) {
                super.onError(error, errorNo, err);
                ToastUtils2.showMessage(err);
            }
        });
    }

    /**
     * Handles only request code 55 from the interest list. swipeCount is overwritten with the
     * count sent back, which is 0 if the extra is missing. The total of likes plus passes is kept
     * fixed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 55) {
            int type = data.getIntExtra("extral_type", -1);
            int number = data.getIntExtra("extral_number", -1);
            swipeCount = data.getIntExtra("extral_drag_count", 0);
            if (cardPeopleInfo != null && type != -1) {
                int subCount = 0;
                // For type 1, the favor total is set to the returned number and the difference
                // moves to passes. For example, favor 10 with number 7 adds 3 to passes. Other
                // types do the same with the roles swapped.
                if (type == 1) {
                    // 喜欢
                    if (number != -1) {
                        subCount = cardPeopleInfo.getFavor_count() - number;
                        cardPeopleInfo.setFavor_count(number);
                        cardPeopleInfo.setPass_count(subCount + cardPeopleInfo.getPass_count());
                        updateCounts();
                    }
                } else {
                    // 不喜欢
                    if (number != -1) {
                        subCount = cardPeopleInfo.getPass_count() - number;
                        cardPeopleInfo.setPass_count(number);
                        cardPeopleInfo.setFavor_count(subCount + cardPeopleInfo.getFavor_count());
                        updateCounts();
                    }
                }
            }
        }
    }

    /**
     * Must be called before onCreateView, because initTitleBar reads the title only once.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Opens the match screen when a meet-success broadcast carries both a non-empty user id and
     * portrait. It builds a CardPeople holding just those two fields.
     */
    class MeetSuccessReceiver extends BroadcastReceiver {
        private MeetSuccessReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_INTERESET_MEET_SUCCESS".equals(intent.getAction())) {
                if (ObjectUtils.isNotNull(intent)) {
                    String targetId = intent.getStringExtra("USER_ID");
                    String targetPortrait = intent.getStringExtra("USER_PORTRAIT");
                    if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(targetPortrait)) {
                        CardPeople cardPeople = new CardPeople();
                        cardPeople.setUser_id(targetId);
                        cardPeople.setUser_pic(targetPortrait);
                        openMatchSuccess(cardPeople);
                    }
                }
            }
        }
    }

    /**
     * On API 33 and above the receiver is registered as not exported, which stops other apps from
     * delivering this action to it. Older versions use the plain registration call.
     */
    private void registerMeetReceiver() {
        IntentFilter receiverFilter = null;
        // The receiver is registered only on the first call; later calls keep that registration.
        if (meetSuccessReceiver != null)
            return;
        meetSuccessReceiver = new MeetSuccessReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("ACTION_INTERESET_MEET_SUCCESS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(meetSuccessReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(meetSuccessReceiver, receiverFilter);
        }
    }

    private void unregisterMeetReceiver(){
        // Runs in onDestroy, while the receiver is registered once, the first time initViews
        // builds the content view.
        if (meetSuccessReceiver!=null)
            getContext().unregisterReceiver(meetSuccessReceiver);
    }

    /**
     * The receiver is removed after the base destroy work runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMeetReceiver();
    }

    /**
     * While the profile is unfinished, review_pass is 0 and the has_profile preference is still
     * true, this session's swipes are added to the saved count. For example, 12 + 5 saves 17, and
     * 12 + 9 = 21 reaches the limit and resets the count to 0.
     */
    @Override
    public void onStop() {
        super.onStop();
        Boolean hasProfile = PrefsReflector.getValue("key_drag_card", "has_profile", true);
        if (ObjectUtils.isNotNull(cardPeopleInfo) && cardPeopleInfo.getHas_profile() == 0
                && ObjectUtils.isNotNull(activity)
                && activity.getFilterInfo().getReview_pass() == 0
                && hasProfile) {
            int number = PrefsReflector.getValue("key_drag_card", "has_profile_number", 0);
            number += swipeCount;
            if (number < PROFILE_PROMPT_LIMIT)
                PrefsReflector.putValue("key_drag_card", "has_profile_number", number);
            else
                PrefsReflector.putValue("key_drag_card", "has_profile_number", 0);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the fragment.
     * Each delayed message re-enables one icon after LIKE_DELAY_MS.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UNLIKE_ENABLE:
                    unLikeEnabled = true;
                    break;
                case MSG_LIKE_ENABLE:
                    likeEnabled = true;
                    break;
            }
        }
    };

}
