/*
 * Shows a search animation while it fetches a page of card profiles, then either hands the cards
 * to the host DragCardsActivity or shows a prompt with buttons to retry, widen the area, reload or
 * complete the profile. createContentView binds the views and calls reload, which copies the
 * host's filter info into requestParams and calls loadCards. On success, cardInfo is filled from
 * the list and from the response's top-level JSON, and two seconds later an empty message to
 * handler picks the outcome. Filter changes, retries and area widening pass through setFilterMode
 * or reloadAll, which restart paging before loading again. Two stored flags under PREF_NS record
 * whether the search has been widened to province and to country; they drive enlargeSearchRange
 * and showEmptyState.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.config.place.China;
import com.nordenex.hepaiandroid.common.config.place.PlaceBase;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.SearchDevicesPlayView;
import com.nordenex.hepaiandroid.discovery.CardPeople;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.discovery.MyInterestAndNoInterestActivity;
import com.nordenex.hepaiandroid.personal.FiterInfo;
import com.nordenex.hepaiandroid.personal.PeopleFilterActivity;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;
import com.nordenex.hepaiandroidnew.ui.widgets.SearchRadarView;

import java.util.List;

import org.json.JSONObject;

/**
 * 卡片搜索页
 */

@SuppressLint("ValidFragment")
public class CardSearchFragment extends BaseContentFragment implements View.OnClickListener {
    /**
     * Preference namespace used with PrefsReflector for the two widening flags and for the
     * has_avatar and has_profile flags written after a successful load.
     */
    private static final String PREF_NS = "key_drag_card";
    /**
     * Set by the first enlargeSearchRange call. Nothing in this class sets it back to false, so
     * once set, later empty results offer the country step.
     */
    private static final String PREF_KEY_IS_ENLARGE_PROVINCE = "is_enlarge_province";//是否已经扩大搜索路省
    private static final String PREF_KEY_IS_ENLARGE_COUNTRY = "is_enlarge_country";//是否已经扩大全国搜索
    private final int loadMode = 1;

    private TextView promptView;//显示文本信息
    private LinearLayout bottomLayout;
    private Button enlargeButton;//扩大搜索的按钮
    private Button backButton;//返回匹配的按钮
    private ImageView unLikeIcon;
    private ImageView likeIcon;
    private TextView unLikeText;
    private TextView likeText;
    private TextView unLikeCountView;
    private TextView likeCountView;

    private boolean isFiltering;//是否已经被筛选

    /**
     * Set when a load or an empty-state check finds no network. It turns enlargeButton into a
     * retry button: onClick then calls refreshFilter instead of enlargeSearchRange.
     */
    private boolean networkError;//是否是由于网络错误造成的提示

    private FrameLayout searchContainer;
    /**
     * Holds paging state through hasMoreData and the raw response JSON read in onSuccess.
     * setFilterMode and reloadAll replace it with a fresh instance so paging starts over.
     */
    PagedResponse<CardPeople> pagedResponse = new PagedResponse<>(CardPeople.class);
    /**
     * Created lazily and reused for every request. Keys are overwritten, never removed, so each
     * fill path writes every key it owns, using an empty string to clear one.
     */
    RequestParams requestParams;

    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null,
     * and the guarded methods return early.
     */
    private DragCardsActivity activity;
    private RelativeLayout bottomPanel;
    /**
     * Reset to 0 before each new search. loadCards increments it before sending whenever
     * pagedResponse reports more data.
     */
    private int page;
    /**
     * Created on the first successful load and reused afterwards. Each later load replaces its
     * list and overwrites its counters.
     */
    private DragCardsActivity.CardPeopleInfo cardInfo;
    private CenterTitleBar titleBar;
    /**
     * Either a radar view or a play view, chosen in bindViews by filter tag type. It stays null if
     * the fragment was not attached with a host at bind time.
     */
    private PeopleSearchView searchView;
    /**
     * Read by initTitleBar, so setTitle must be called before the view is created.
     */
    private String title;

    public CardSearchFragment() {
    }

    public CardSearchFragment(DragCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The title bar reads the title field here, which is why setTitle has to come first.
        initTitleBar();
        return view;
    }

    private void initTitleBar() {
        titleBar = new CenterTitleBar(this
                .getContext());
        titleBar.setTitle(title);
        titleBar.setRightText("筛选");
        titleBar.getRightTextButton().setVisibility(View.GONE);
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can fire after detach or with no host; in either case it does
                // nothing.
                if (!isAdded() || !ObjectUtils.isNotNull(activity)) {
                    return;
                }
                Intent intent = new Intent(activity, PeopleFilterActivity.class);
                // Passes the current filter so the filter screen can start from it. The result
                // goes to the host activity under request code 0, not to this fragment.
                if (activity.getFilterInfo() != null) {
                    intent.putExtra("extra_fiterinfo", activity.getFilterInfo());
                }
                activity.startActivityForResult(intent, 0);
            }
        });
        titleBar.initBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_devices, null);
        bindViews(view);
        // The first search starts as soon as the views are bound, so the prompt and animation are
        // ready before the fragment is shown.
        reload();
        return view;
    }


    private void bindViews(View view) {
        promptView = (TextView) view.findViewById(R.id.tvPrompt);
        bottomLayout = (LinearLayout) view.findViewById(R.id.llBottom);
        enlargeButton = (Button) view.findViewById(R.id.btnEnlargeSearch);
        backButton = (Button) view.findViewById(R.id.btnBack);
        unLikeIcon = (ImageView) view.findViewById(R.id.ivUnLike);
        likeIcon = (ImageView) view.findViewById(R.id.ivLike);
        unLikeText = (TextView) view.findViewById(R.id.tvUnLike);
        likeText = (TextView) view.findViewById(R.id.tvLike);
        unLikeCountView = (TextView) view.findViewById(R.id.tvUnLikeCount);
        likeCountView = (TextView) view.findViewById(R.id.tvLikeCount);
        bottomPanel = (RelativeLayout) view.findViewById(R.id.rlBottom);

        searchContainer = (FrameLayout) view.findViewById(R.id.fl_search);
        // The search view is built only when the fragment is attached and has a host. Otherwise
        // searchView remains null.
        if (isAdded() && ObjectUtils.isNotNull(activity)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); //设置参数
            //根据筛选条件 显示不同的view
            if (activity.getFilterInfo().getFilter_tag_type() == 3) {
                searchView = new SearchRadarView(getContext());
                searchContainer.addView((SearchRadarView) searchView, params); //加入到frameLayout中
            } else {
                searchView = new SearchDevicesPlayView(getContext());
                ((SearchDevicesPlayView) searchView).setIsShowIcon(false);
                searchContainer.addView((SearchDevicesPlayView) searchView, params); //加入到frameLayout中
            }
            // The animation runs from here until the handler, the offline retry state or an error
            // path stops it.
            searchView.setSearching(true);
        }


        enlargeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        unLikeIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        unLikeText.setOnClickListener(this);
        likeText.setOnClickListener(this);
        unLikeCountView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
    }


    /**
     * Unlike setFilterMode and reloadAll, reload keeps the existing pagedResponse and only zeroes
     * page before filling params and loading.
     */
    private void reload() {
        page = 0;
        fillRequestParams();
        loadCards();

    }

    /**
     * Runs on the thread that created the fragment, since the Handler is built without an explicit
     * Looper. It receives the empty message posted two seconds after a successful load and reads
     * cardInfo to choose one of four outcomes: a complete-profile prompt for type 3 when
     * has_profile is 0, the cards themselves, a no-match text when review_pass is 1, or the tiered
     * widening state from showEmptyState.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The delayed message can arrive after the fragment leaves its activity, so it is
            // dropped then.
            if (ObjectUtils.isNull(getActivity())) {
                return;
            }
            if (ObjectUtils.isNull(activity)) {
                return;
            }
            if (cardInfo != null && cardInfo.getHas_profile() == 0 && activity.getFilterInfo().getFilter_tag_type() == 3) {
                // Offsets 2 and 5 bracket the "65%" figure in the prompt text, which is drawn in
                // red.
                int start = 2;
                int end = 5;
                String promptText = "完成65%的个人资料\n匹配全城与你最合拍的人...";
                SpannableString ss = SpanUtils.withForegroundColor(promptText, start, end, getResources().getColor(R.color.color_ffF6060F));

                promptView.setText(ss);
                // backButton is reused as the complete-profile action. onClick recognises this
                // state by the same type 3 and has_profile 0 test.
                backButton.setText("立即完善");
                backButton.setVisibility(View.VISIBLE);
                enlargeButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                searchView.setSearching(false);
            } else {
                if (cardInfo != null && cardInfo.getList() != null && cardInfo.getList().size() > 0) {
                    showCards();
                } else if (isAdded() && activity.getFilterInfo().getReview_pass() == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.VISIBLE);

                    if (activity != null) {
                        showNoMatchText();
                    }
                } else {
                    showEmptyState();
                }
                // Except in the complete-profile branch, every outcome stops the animation and
                // reveals the filter entry.
                searchView.setSearching(false);
                ((CenterTitleBar) getTitleBar()).getRightTextButton().setVisibility(View.VISIBLE);
            }

        }
    };


    /**
     * Shows the loading text first, then branches on connectivity. Offline, it waits three seconds
     * and then shows the retry state with networkError set, so the enlarge button retries. Online,
     * it sends the request, and onSuccess or onError takes over.
     */
    public void loadCards() {
        showLoadingText();

        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    networkError = true;
                    promptView.setText("无法连接到网络");

                    bottomLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    enlargeButton.setVisibility(View.VISIBLE);
                    enlargeButton.setText("重新尝试");
                    searchView.setSearching(false);
                }
            }, 3000);


        } else {
            networkError = false;

            if (requestParams == null) {
                requestParams = ApiConfig.newRequestParams(getContext());
            }
            // Checked on the current pagedResponse. Right after a reset, page 1 is sent if the
            // fresh instance reports more data; otherwise page 0 is sent.
            if (pagedResponse.hasMoreData()) {
                page++;
            }

            requestParams.put("page", page + "");

            // The URL is built with its own fresh default params, while the filter fields travel
            // in the request body through requestParams.
            new HttpClient(getContext(), pagedResponse).post(HttpClient.buildUrl(ApiConfig.CARD_LIST_URL,
                    ApiConfig.newRequestParams(getContext())),
                    requestParams, new ResponseCallback2<List<CardPeople>>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(List<CardPeople> list) {
                            // A late callback after detach or without a host leaves cardInfo and
                            // the views untouched.
                            if (ObjectUtils.isNull(activity)) {
                                return;
                            }

                            if (!isAdded()) {
                                return;
                            }

                            if (cardInfo == null) {
                                cardInfo = new DragCardsActivity.CardPeopleInfo();
                            }
                            // The new page replaces the previous list rather than being appended.
                            cardInfo.setList(list);
                            // The counters and flags come from the top-level response JSON. optInt
                            // yields 0 for a missing key, so a missing has_profile counts as an
                            // incomplete profile.
                            if (pagedResponse.getJson() != null) {
                                cardInfo.setFavor_count(pagedResponse.getJson().optInt("favor_count"));
                                cardInfo.setPass_count(pagedResponse.getJson().optInt("pass_count"));
                                cardInfo.setHas_avatar(pagedResponse.getJson().optInt("has_avatar"));
                                cardInfo.setHas_tags(pagedResponse.getJson().optInt("has_tags"));
                                cardInfo.setHas_profile(pagedResponse.getJson().optInt("has_profile"));
                                cardInfo.setIs_friend_max(pagedResponse.getJson().optInt("is_friend_max"));
                                cardInfo.setToday_interest_max(pagedResponse.getJson().optInt("today_interest_max"));
                                cardInfo.setToday_interest_num(pagedResponse.getJson().optInt("today_interest_num"));
                                cardInfo.setMax_title(pagedResponse.getJson().optString("max_title"));
                                cardInfo.setShow_vip_button(pagedResponse.getJson().optInt("show_vip_button"));
                                cardInfo.setShow_zhima_button(pagedResponse.getJson().optInt("show_zhima_button"));

                                // The nested user object, when present, is mapped to UserInfo with
                                // Gson through its JSON text.
                                JSONObject userJson = pagedResponse.getJson().optJSONObject("user");
                                if (userJson != null){
                                    Gson gson = new Gson();
                                    cardInfo.setUserInfo(gson.fromJson(userJson.toString(), DragCardsActivity.UserInfo.class));
                                }

                            }
                            // Only true is ever written for these flags here. A later response
                            // with 0 leaves a stored true in place.
                            if (cardInfo.getHas_avatar() == 1) {
                                try {
                                    PrefsReflector.put(PREF_NS, "has_avatar", true);
                                } catch (Exception e) {
                                }
                            }
                            if (cardInfo.getHas_profile() == 1) {
                                PrefsReflector.put(PREF_NS, "has_profile", true);
                            }

                            // Only the radar view takes the card list; the play view just
                            // animates.
                            if (activity.getFilterInfo().getFilter_tag_type() == 3) {
                                searchView.setData(list);
                            }

                            // Counters update at once, but the outcome appears two seconds later.
                            // The message carries no data; the handler reads cardInfo itself.
                            updateCountViews();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendMessage(handler.obtainMessage());
                                }
                            }, 2000);
                        }

                        @Override
                        public void onError(Throwable t, int errorNo, String errorMsg) {
                            super.onError(t, errorNo, errorMsg);
                            // An errorNo of -1 is reported as a network problem with a toast, and
                            // the animation is left running. Any other error shows the server
                            // message and stops the animation.
                            if (errorNo == -1) {
                                ToastUtils2.showMessage("网络不给力，请检查网络！");
                            } else {
                                ToastUtils2.showMessage(errorMsg);
                                searchView.setSearching(false);

                            }
                        }
                    });
        }
    }


    /**
     * 初始化输入框控件
     */
    private void setupSearchInput(View view) {
        final ClearEditText searchEditText = (ClearEditText) view.findViewById(R.id.cet_search_interest);
        if (activity != null && activity.getFilterInfo() != null && activity.getFilterInfo().getFilter_tag() != null) {
            searchEditText.setText(activity.getFilterInfo().getFilter_tag().getTag_name());
        }

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (SpanUtils.isBlank(searchEditText.getText().toString())) {
                        ToastUtils2.showMessage("搜索不能为空！");
                    } else {
                        if (searchEditText.getText().toString().length() <= 6) {
                            if (activity != null && activity.getFilterInfo() != null) {
                                InteretTab interetTab = new InteretTab();
                                interetTab.setTag_name(searchEditText.getText().toString());
                                activity.getFilterInfo().setFilter_tag(interetTab);
                                activity.refresh();
                            }
                        } else {
                            ToastUtils2.showMessage("搜索标签不能超过6个字");
                        }
                    }
                    KeyboardUtils.toggleSoftInput(searchEditText, activity, true);
                }
                return false;// 请注意这里，如果最后false 改为true ，则表示屏蔽掉了回车事件，输入框不换行；false，则输入框多行。
            }
        });


    }

    /**
     * Hands the loaded cardInfo to the host, which shows the cards. Only when it is still
     * attached.
     */
    public void showCards() {
        if (cardInfo != null) {
            if (activity != null && isAdded()) {
                activity.showCard(cardInfo);
            }
        } else {
            ToastUtils2.showMessage("获取数据失败");
        }
    }

    /**
     * Checks connectivity again before offering to widen. With a network, the two widening flags
     * pick the tier. With no flag set it offers the province, with the province flag set it offers
     * the country, and with the country flag set it hides the button. For example, a first empty
     * search of type 1 shows "扩大搜索全省", and after both steps the country text appears with no
     * button.
     */
    public void showEmptyState() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(activity)) {
            return;
        }


        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            networkError = true;
            promptView.setText("无法连接到网络");
            bottomLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            enlargeButton.setVisibility(View.VISIBLE);
            enlargeButton.setText("重新尝试");
            searchView.setSearching(false);
        } else {
            boolean isEnlargeProvince = PrefsReflector.get(PREF_NS, PREF_KEY_IS_ENLARGE_PROVINCE, false);//是否已经扩大搜索路省
            boolean isEnlargeCountry = PrefsReflector.get(PREF_NS, PREF_KEY_IS_ENLARGE_COUNTRY, false);//是否已经扩大全国搜索

            if (isEnlargeCountry) {
                bottomLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the button's space, so the bottom layout does
                // not shift.
                enlargeButton.setVisibility(View.INVISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);

                if (activity.getFilterInfo().getFilter_tag_type() == 3) {
                    promptView.setText("没有和你兴趣匹配的人了\n您可以继续完善标签或者...");
                } else if (activity.getFilterInfo().getFilter_tag_type() == 1) {
                    promptView.setText("全国已没更多的人了，您可以\n添加分组标签或者...");
                } else {
                    promptView.setText("全国已没更多的人...");
                }
            } else {
                if (isEnlargeProvince) {
                    if (activity != null) {
                        if (activity.getFilterInfo().getFilter_tag_type() == 3) {
                            enlargeButton.setText("扩大匹配全国");
                        } else {
                            enlargeButton.setText("扩大搜索全国");
                        }
                    }

                    if (activity.getFilterInfo().getFilter_tag_type() == 3) {
                        promptView.setText("没有和你兴趣匹配的人了\n您可以继续完善标签或者...");
                    } else if (activity.getFilterInfo().getFilter_tag_type() == 1) {
                        promptView.setText("全省已没更多的人了，您可以\n添加分组标签或者...");
                    } else {
                        promptView.setText("全省已没更多的人...");
                    }
                } else {
                    if (activity.getFilterInfo().getFilter_tag_type() == 3) {
                        enlargeButton.setText("扩大匹配全省");
                    } else {
                        enlargeButton.setText("扩大搜索全省");
                    }
                    showNoMatchText();
                }
                bottomPanel.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Starts a new search in filter or default mode according to is_filter. It also serves as the
     * retry action after a network error.
     */
    public void refreshFilter() {
        if (isAdded() && ObjectUtils.isNotNull(activity) && ObjectUtils.isNotNull(activity.getFilterInfo())) {
            setFilterMode(activity.getFilterInfo().getIs_filter() == 1);//取筛选后才重新刷新
        }
    }

    /**
     * Rebuilds requestParams: filter fields when filtering, all defaults otherwise. It then hides
     * the bottom prompt, zeroes page and swaps in a fresh pagedResponse so paging restarts. The
     * animation is switched on after loadCards returns; the offline path stops it three seconds
     * later.
     */
    private void setFilterMode(boolean isFiltering) {
        this.isFiltering = isFiltering;

        if (isFiltering) {
            fillRequestParams();
        } else {
            resetRequestParams();
        }
        enlargeButton.setText("范围扩大全省");
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomPanel.setVisibility(View.INVISIBLE);


        page = 0;
        pagedResponse = new PagedResponse<>(CardPeople.class);

        loadCards();

        searchView.setSearching(true);

    }

    /**
     * requestParams is created before the guards, so it is non-null even when the method returns
     * early without copying any filter.
     */
    private void fillRequestParams() {
        if (requestParams == null) {
            requestParams = ApiConfig.newRequestParams(getContext());
        }
        if (!ObjectUtils.isNotNull(activity) || !isAdded()) {
            return;
        }
        if (activity.getFilterInfo() == null) {
            return;
        }

        FiterInfo filterInfo = activity.getFilterInfo();

        // Numbers are sent as their decimal text through string concatenation.
        requestParams.put("review_pass", filterInfo.getReview_pass() + "");
        requestParams.put("sort", filterInfo.getSort_type() + "");
        requestParams.put("is_filter", filterInfo.getIs_filter() + "");
        requestParams.put("sex", filterInfo.getSex() + "");
        requestParams.put("offline", filterInfo.getOffline() + "");
        requestParams.put("filter_area_id", filterInfo.getFilter_area_id() + "");

        requestParams.put("pho_check", filterInfo.getPho_check() + "");
        requestParams.put("zhima_check", filterInfo.getZhima_check() + "");
        requestParams.put("video_check", filterInfo.getVideo_check() + "");
        if (filterInfo.getFilter_tag() != null) {
            InteretTab tab = filterInfo.getFilter_tag();
            // The tags "全部" and "好友" are not sent as filter_tag. Because requestParams is reused,
            // filter_tag is cleared in that case.
            if (!TextUtils.equals("全部", tab.getTag_name()) && !TextUtils.equals("好友", tab.getTag_name())) {
                requestParams.put("filter_tag", tab.getTag_name());
            } else {
                requestParams.put("filter_tag", "");
            }
        } else {
            requestParams.put("filter_tag", "");
        }

        // filter_tag_group is written only for tag type 1. For other types this method leaves the
        // key as it was in requestParams.
        if (activity.getFilterInfo().getFilter_tag_type() == 1) {
            requestParams.put("filter_tag_group", filterInfo.getFilter_tag() == null ? "" : filterInfo.getFilter_tag().getTag_name());
        }
        requestParams.put("filter_tag_from", filterInfo.getFilter_tag_type() + "");
        requestParams.put("filter_tag_list", filterInfo.getFilter_tag_list());

        //全部null,好友null
    }

    /**
     * Writes every key, including identity_check, filter_learn, filter_like and filter_adept.
     * fillRequestParams never sets those four, so after a reset their defaults stay in place for
     * later filtered requests.
     */
    public void resetRequestParams() {
        if (requestParams == null) {
            requestParams = ApiConfig.newRequestParams(getContext());
        }
        requestParams.put("review_pass", "0");//0没通过
        requestParams.put("sort", "");
        requestParams.put("is_filter", "0");
        requestParams.put("sex", "0");
        requestParams.put("offline", "0");
        requestParams.put("filter_area_id", "0");
        requestParams.put("pho_check", "0");
        requestParams.put("identity_check", "0");
        requestParams.put("zhima_check", "0");
        requestParams.put("video_check", "0");
        requestParams.put("filter_learn", "");
        requestParams.put("filter_like", "");
        requestParams.put("filter_adept", "");
        requestParams.put("filter_tag_group", "");
        requestParams.put("filter_tag_list", "");
        requestParams.put("filter_tag", "");
        requestParams.put("filter_tag_from", "");
    }

    /**
     * The like group opens the interest page as type 1 with favor_count, and the unlike group as
     * type 2 with pass_count. Both read cardInfo, so they rely on a successful load having set it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivUnLike:
            case R.id.tvUnLike:
            case R.id.tvUnLikeCount:
                openInterestPage(2, cardInfo.getPass_count());
                break;
            case R.id.ivLike:
            case R.id.tvLike:
            case R.id.tvLikeCount:
                openInterestPage(1, cardInfo.getFavor_count());
                break;
            case R.id.btnEnlargeSearch:
                // After a network failure the same button retries; otherwise it performs the next
                // widening step.
                if (networkError) {
                    refreshFilter();
                } else {
                    enlargeSearchRange();
                }
                break;
            case R.id.btnBack:
                // This matches the complete-profile state set by the handler. The button then
                // opens a chat with the logged-in user's own id and finishes the host; in all
                // other states it reloads.
                if (cardInfo != null && getActivity() != null && activity.getFilterInfo().getFilter_tag_type() == 3 && cardInfo.getHas_profile() == 0) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        ChatNavigator.openUserChat(getContext(), AccountManager.getInstance().getUserInfo().getUser_id());
                        getActivity().finish();
                    }
                } else {
                    reloadAll();
                }
                break;
        }
    }


    private void updateCountViews() {
        if (cardInfo != null) {
            likeCountView.setText(cardInfo.getFavor_count() + "人");
            unLikeCountView.setText(cardInfo.getPass_count() + "人");
        }
    }

    /**
     * Lets the host set both counters directly, without touching cardInfo.
     */
    public void updateCounts(int favorCount,int passCount){
        likeCountView.setText(favorCount + "人");
        unLikeCountView.setText(passCount + "人");
    }

    private void openInterestPage(int type, int count) {
        Intent intent = new Intent(getActivity(), MyInterestAndNoInterestActivity.class);
        intent.putExtra("extral_type", type);
        intent.putExtra("extral_number", count);
        if (isAdded()) {
            intent.putExtra("extral_object", activity.getFilterInfo());
        }
        // Request code 55 is the one onActivityResult below matches.
        getActivity().startActivityForResult(intent, 55);
    }


    /**
     * Returns the shared filter to the unwidened state by setting review_pass to 1 and area id
     * "0", then starts a fresh search. The stored widening flags are not cleared here.
     */
    private void reloadAll() {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);


        page = 0;

        searchView.setSearching(true);
        if (isAdded() && activity.getFilterInfo() != null) {
            activity.getFilterInfo().setReview_pass(1);
            activity.getFilterInfo().setFilter_area_id("0");
        }
        fillRequestParams();

        pagedResponse = new PagedResponse<>(CardPeople.class);
        loadCards();
    }


    /**
     * 显示loading状态下的文本
     */
    public void showLoadingText() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(activity) || ObjectUtils.isNull(activity.getFilterInfo())) {
            return;
        }

        if (activity.getFilterInfo().getFilter_tag_type() == 3) {
            promptView.setText("正在为您匹配同好...");
        } else if (activity.getFilterInfo().getFilter_tag_type() == 4) {
            promptView.setText("正在搜索附近的人...");
        } else {
            promptView.setText("正在搜索与你兴趣相投的人...");
        }
    }


    /**
     * 显示当地没有该爱好的人
     */
    private void showNoMatchText() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(activity)) {
            return;
        }
        if (activity.getFilterInfo().getFilter_tag_type() == 3) {
            promptView.setText("没有和你兴趣匹配的人了\n您可以继续完善标签或者...");
        } else if (activity.getFilterInfo().getFilter_tag_type() == 1) {
            promptView.setText("附近没有该兴趣的人了，您可以\n添加分组标签或者...");
        } else {
            promptView.setText("附近没有该兴趣的人...");
        }
    }

    /**
     * Widens in two steps. The first call replaces the area with the province containing the
     * current area id and sets the province flag. The next call sets the area to "0" named "中国"
     * and sets the country flag. Both steps then set review_pass to 0 and reload in filter mode.
     */
    public void enlargeSearchRange() {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }

        boolean isEnlargeProvince = PrefsReflector.get(PREF_NS, PREF_KEY_IS_ENLARGE_PROVINCE, false);//是否已经扩大搜索路省
        if (isEnlargeProvince) {
            activity.getFilterInfo().setCtiyName("中国");
            activity.getFilterInfo().setFilter_area_id("0");
            PrefsReflector.put(PREF_NS, PREF_KEY_IS_ENLARGE_COUNTRY, true);

        } else {
            PlaceBase placeBase = China.getProvinceByCtiyCode(activity.getFilterInfo().getFilter_area_id());

            // When no province is found, the area stays as it was, but the province flag is still
            // set.
            if (placeBase != null) {
                activity.getFilterInfo().setCtiyName(placeBase.getName());
                activity.getFilterInfo().setFilter_area_id(placeBase.getArea_id());
            }

            PrefsReflector.put(PREF_NS, PREF_KEY_IS_ENLARGE_PROVINCE, true);
        }
        if (isAdded() && activity.getFilterInfo() != null) {
            // review_pass 0 routes a later empty result to showEmptyState, which shows the
            // widening tier instead of the plain no-match text.
            activity.getFilterInfo().setReview_pass(0);
        }
        setFilterMode(true);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Applies counts changed on the interest page. The amount by which one count dropped is moved
     * to the other. For example, with favor 10 and pass 4, a type 1 result of 7 moves 3, giving
     * favor 7 and pass 7. Any type other than 1 is treated as the pass side.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 55) {
            if (ObjectUtils.isNotNull(data)) {
                int type = data.getIntExtra("extral_type", -1);
                int count = data.getIntExtra("extral_number", -1);
                if (type != -1 && ObjectUtils.isNotNull(cardInfo)) {
                    if (type == 1) {
                        if (count != -1) {
                            int moveNumber = cardInfo.getFavor_count() - count;
                            cardInfo.setFavor_count(count);
                            cardInfo.setPass_count(moveNumber + cardInfo.getPass_count());
                            updateCountViews();
                        }
                    } else {
                        if (count != -1) {
                            int moveNumber = cardInfo.getPass_count() - count;
                            cardInfo.setPass_count(count);
                            cardInfo.setFavor_count(moveNumber + cardInfo.getFavor_count());
                            updateCountViews();
                        }
                    }
                }
            }
        }
    }

}
