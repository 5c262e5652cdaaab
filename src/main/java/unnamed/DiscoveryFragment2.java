/*
 * Runs the discovery tab: it shows the last server response cached in preferences at once, then on
 * each resume fetches fresh discovery data for the stored area and draws the background image, a
 * horizontal hot-search tag row and a child tag-list fragment. The fields areaId and cityName are
 * shared by onResume, onActivityResult, the location receiver and onStartLoading, which sends
 * areaId as the area filter. onViewCreated must call bindViews before initData, initData before
 * initTitleBar and initTitleBar before initListeners, because each step reads fields the one
 * before it set. isActive is true from onResume until onSaveInstanceState, and the pop-up ad only
 * shows while it is true. Taps on the cards open other screens, and search text opens the card
 * screen with the typed tag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.ChangeCityActivity;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.ConfigService;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.config.place.PlaceBase;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.discovery.InterestActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.DiscoveryTagListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TagRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.WeatherRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.BorderScrollView;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoveryFragment2
        extends BaseStatusFragment
        implements View.OnClickListener, LoadingView {
    private BorderScrollView borderScrollView;
    private PullToRefreshLayout refreshLayout;
    private ImageView backgroundImage;
    private RelativeLayout nearEventLayout;
    private RelativeLayout nearPeopleCardLayout;
    private RelativeLayout sameInterestCardLayout;
    private RelativeLayout interestSquareLayout;
    /**
     * Child fragment found in the layout; when it implements PullRefreshView it receives the tag
     * list, the scroll view, the refresh layout and load-more calls.
     */
    private Fragment tagListFragment;
    private CenterTitleBar titleBar;
    private RecyclerView hotSearchList;
    /**
     * Created and registered at most once, in registerLocationReceiver, and unregistered in
     * onDestroy.
     */
    private LocationReceiver locationReceiver;
    /**
     * True between onResume and onSaveInstanceState; loadPopupAd checks it before showing a dialog
     * with the child fragment manager.
     */
    private boolean isActive;
    private LinearLayout nearPeopleLayout;
    private LinearLayout sameInterestLayout;
    private LinearLayout nearAndInterestLayout;
    private ClearEditText searchEditText;
    /**
     * Area code sent as filter_area_id; it comes from the app config, the location broadcast
     * handling, or the address picked on the city screen.
     */
    private String areaId;
    /**
     * Shown as the title bar's left text and changed together with areaId.
     */
    private String cityName;
    private RelativeLayout liveLayout;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied here;
        // BaseStatusFragment decides where the view goes.
        return inflater.inflate(R.layout.fragment_discovery_new, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each init step below reads views or fields set by the step before it.
        bindViews(view);
        initData();
        initTitleBar();
        initListeners();

        // Preferences file and key are both the class name, the same pair onStartLoading writes
        // after a good response, so cached data shows before the network answers.
        String discoveryData = PrefsReflector.getValue(DiscoveryFragment2.class.getName(), DiscoveryFragment2.class.getName(), "");

        if (!TextUtils.isEmpty(discoveryData)) {
            applyDiscoveryData(GsonUtils.fromJson(discoveryData, DiscoveryData.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is loaded until a city code exists; the location receiver or the city picker
        // stores one.
        if (!TextUtils.isEmpty(AppConfigUtil.getCityCode())) {
            // A new city code means another area, so both fields are refreshed and the first-use
            // guide may run before loading.
            if (!TextUtils.equals(areaId, AppConfigUtil.getCityCode())) {
                areaId = AppConfigUtil.getCityCode();
                cityName = AppConfigUtil.getCityName();
                showFirstDiscoveryGuide();
            }
            if (!TextUtils.isEmpty(areaId)) {
                // Runs on every resume, not only after a change, so returning to the tab always
                // reloads.
                onStartLoading();
            }
        }
        ((CenterTitleBar) getTitleBar()).setLeftText(cityName);
        isActive = true;
    }

    @Override
    public void onStartLoading() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("filter_area_id", areaId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With no network nothing is requested and the status view stays as it was; only a toast
        // is shown.
        if (NetworkUtils3.isNetworkAvailable(getActivity())) {
            ApiRequestBuilder.getJsonString(ApiUrls.DISCOVERY_DATA, jsonObject.toString(), new ApiCallback<DiscoveryData>(DiscoveryData.class) {
                @Override
                public boolean onSuccess(DiscoveryData discoveryData) {
                    boolean success = applyDiscoveryData(discoveryData);
                    if (success) {
                        // The cached JSON is what onViewCreated reads back on the next launch.
                        String discoveryJson = GsonUtils.toJson(discoveryData, new TypeToken<DiscoveryData>() {
                        }.getType());

                        PrefsReflector.putValue(DiscoveryFragment2.class.getName(), DiscoveryFragment2.class.getName(), discoveryJson);
                    }
                    // The content view is shown whether or not the data was applied, so a null or
                    // late response does not leave a loading state.
                    setCompStatus(CompStatus.CONTENT);
                    return success;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Server error codes also switch to content, so the cached data, if any, stays
                    // visible.
                    setCompStatus(CompStatus.CONTENT);
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the live card and for unknown ids, so only matched cases start an
        // activity below.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.rl_near_event:
                MobclickAgent.onEvent(getActivity(), "CityMeet");

                intent = new Intent(getActivity(), InterestActivity.class);
                break;

            // The card and the strip row go to the same screen with the same extras.
            case R.id.rl_same_interest:
            case R.id.lin_same_interest:

                MobclickAgent.onEvent(getActivity(), "SameInterest");

                intent = new Intent(getActivity(), DragCardsActivity.class);
                // Same-interest cards use sort type 1 and source type 3; nearby uses source type 4
                // with no sort type; a search uses source type 5 in showMessage.
                intent.putExtra("extra_sort_type", 1);
                intent.putExtra("extra_tag_from_type", 3);
                break;

            case R.id.rl_near_people:
            case R.id.lin_near_people:
                MobclickAgent.onEvent(getActivity(), "NearBy");

                intent = new Intent(getActivity(), DragCardsActivity.class);
                intent.putExtra("extra_tag_from_type", 4);
                break;

            case R.id.rl_interest_square:
                intent = new Intent(getActivity(), SquareActivity.class);
                // The square activity picks its fragment by the class name in FRG_NAME.
                intent.putExtra("FRG_NAME", InterestSquareFragment.class.getName());
                break;
            case R.id.rl_live:
                // Opens the live tab itself and leaves intent null, so no activity is started
                // below.
                LiveNavigator.getInstance().openLiveTab(getActivity());
                break;

            case R.id.rl_club:
                intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", InterestClubDiscoveryFragment.class.getName());
                break;

            default:
                break;
        }

        if (ObjectUtils.isNotNull(intent)) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the tab is shown again, onReload drops focus from the search field.
        if (!hidden) {
            onReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerLocationReceiver in initData, which ran when the view was created.
        unregisterLocationReceiver();
    }

    @Override
    public void showMessage(String tag, int tagFromType) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), DragCardsActivity.class);
        intent.putExtra("extra_tag_from_type", tagFromType);
        intent.putExtra("extra_from_tag", tag);
        getActivity().startActivity(intent);
    }

    @Override
    public void onReload() {
        // Guarded because it runs from touch and visibility callbacks that can arrive after
        // detach.
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        // Clearing focus and hiding the cursor leaves the search field idle; the keyboard helper
        // is then called with true, while the delayed re-focus in initListeners calls it with
        // false.
        searchEditText.clearFocus();
        searchEditText.setCursorVisible(false);
        KeyboardUtils.toggleSoftInput(searchEditText, getContext(), true);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        if (isLoading) {
            expandNearAndInterest();
        } else {
            collapseNearAndInterest();
        }
    }

    private void collapseNearAndInterest() {
        // Animates the strip's height from the bdp_20 size in pixels down to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_20), 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nearAndInterestLayout.getLayoutParams();
                // topMargin shrinks by the same fraction, so height and margin reach 0 together;
                // with a 40 px size, halfway through both are 20 px.
                layoutParams.topMargin = (int) (getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_20) * (1 - animation.getAnimatedFraction()));
                layoutParams.height = animatedValue;
                // Changing layout params alone does not move the view; requestLayout applies the
                // new height and margin on each frame.
                nearAndInterestLayout.requestLayout();
            }
        });
        // Empty listener; the strip keeps whatever the last update frame set.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void expandNearAndInterest() {
        // Reverse of collapseNearAndInterest: height and top margin grow from 0 to the bdp_20 size
        // over 300 ms, for example to 10 px each at fraction 0.5 of a 20 px size.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_20));
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nearAndInterestLayout.getLayoutParams();
                layoutParams.height = animatedValue;
                layoutParams.topMargin = (int) (getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_20) * animation.getAnimatedFraction());
                nearAndInterestLayout.requestLayout();
            }
        });
        // Empty listener; the end state comes from the last update frame.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 123 is read, as returned by the city picker; any other result leaves
        // the city unchanged.
        if (resultCode == 123) {
            Address address = (Address) data.getSerializableExtra("extra_object");
            if (address != null) {
                // The most specific non-empty level wins: city, then province, then country. If
                // all three are empty, areaId and cityName keep their old values but are still
                // saved below.
                if (!TextUtils.isEmpty(address.getCity())) {
                    areaId = address.getCityCode();
                    cityName = address.getCity();
                } else if (!TextUtils.isEmpty(address.getProvince())) {
                    areaId = address.getProvinceCode();
                    cityName = address.getProvince();
                } else if (!TextUtils.isEmpty(address.getCountry())) {
                    areaId = address.getCountryCode();
                    cityName = address.getCountry();
                }
                // Marks the location as picked by hand before storing the new code.
                AppConfigUtil.setManuallyLocation(true);
                // Gets the old code from the config because setCityCode below has not run yet, so
                // both the previous and the new area are passed.
                TrackUtil.requestDynamicList(2, 0, AppConfigUtil.getCityCode(), areaId);
                AppConfigUtil.setCityName(cityName);
                AppConfigUtil.setCityCode(areaId);
                titleBar.setLeftText(cityName);
                // Reloads at once for the new area instead of waiting for the next resume.
                onStartLoading();
            }
        }
    }

    /**
     * Returns true only when the data was drawn; onStartLoading caches the response only in that
     * case. It stops when the fragment is not added, has no activity, or the data is null.
     */
    private boolean applyDiscoveryData(DiscoveryData discoveryData) {

        if (!isAdded()) {
            return false;
        }

        if (ObjectUtils.isNull(getActivity())) {
            return false;
        }
        if (ObjectUtils.isNull(discoveryData)) {
            return false;
        }

        ImageLoader2.loadImage(getActivity(), discoveryData.getBgPic(), backgroundImage);

        showHotSearchTags(discoveryData.getHotTags());

        showTagList(discoveryData.getTagList());

        // Each flag equal to 1 marks its tab as updated and sends a broadcast of its own, so a
        // response with both flags sends the same action twice.
        if (discoveryData.getMeetUpdate() == 1) {
            UnreadMessageManager.getInstance().setMeetTabUpdate(1);
            getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
        }
        if (discoveryData.getMomentUpdate() == 1) {
            UnreadMessageManager.getInstance().setMomentTabUpdate(1);
            getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
        }
        return true;
    }

    private void showTagList(List<DiscoveryTagListRespEntity> tagList) {
        // A null list leaves the child fragment's current items in place.
        if (ObjectUtils.isNull(tagList)) {
            return;
        }
        // The list goes through restoreState as an ArrayList of Parcelables under tag_list, so the
        // list from the response has to be an ArrayList at run time, or the cast fails.
        if (tagListFragment.isAdded()) {
            if (tagListFragment instanceof PullRefreshView) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("tag_list", (ArrayList<? extends Parcelable>) tagList);
                ((PullRefreshView) tagListFragment).restoreState(bundle);
            }
        }
    }

    private void showWeather(WeatherRespEntity weather) {
        if (ObjectUtils.isNull(weather)) {
            return;
        }

        // Shows the current temperature with a degree sign on the right of the title bar and puts
        // the weather icon on the same button.
        CenterTitleBar titleBar = (CenterTitleBar) getTitleBar();
        titleBar.setRightText(weather.getCurTemp() + "℃");
        // The size is given in raw pixels, so the value from getDimensionPixelSize is used without
        // scaling it again.
        titleBar.getRightTextButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_12));

        WeatherIcons.setWeatherIcon(getContext(), weather.getCurWeatherCode(),
                titleBar.getRightTextButton());

    }

    private void showHotSearchTags(List<TagRespEntity> dataList) {
        // A null or empty list returns early and keeps the previous adapter and tags on screen.
        if (ObjectUtils.isNull(dataList) || dataList.size() == 0) {
            return;
        }
        // A new adapter is built each time, with this fragment as the tag-tap callback that ends
        // in showMessage.
        TagListAdapter tagListAdapter = new TagListAdapter(getContext(), this);
        tagListAdapter.getDataList().clear();
        tagListAdapter.getDataList().addAll(dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Hot tags scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotSearchList.setLayoutManager(linearLayoutManager);
        hotSearchList.setAdapter(tagListAdapter);
    }

    private void bindViews(View view) {
        searchEditText = (ClearEditText) view.findViewById(R.id.cet_search_interest);
        hotSearchList = (RecyclerView) view.findViewById(R.id.rcv_hot_search_key);
        nearEventLayout = (RelativeLayout) view.findViewById(R.id.rl_near_event);
        nearPeopleCardLayout = (RelativeLayout) view.findViewById(R.id.rl_near_people);
        sameInterestCardLayout = (RelativeLayout) view.findViewById(R.id.rl_same_interest);
        interestSquareLayout = (RelativeLayout) view.findViewById(R.id.rl_interest_square);
        // Looked up in the child fragment manager because it is declared in the layout, not found
        // as a view.
        tagListFragment = getChildFragmentManager().findFragmentById(R.id.frg_tag_list);
        borderScrollView = (BorderScrollView) view.findViewById(R.id.bsv_discovery_root);
        backgroundImage = (ImageView) view.findViewById(R.id.imv_bg);
        nearPeopleLayout = (LinearLayout) view.findViewById(R.id.lin_near_people);
        sameInterestLayout = (LinearLayout) view.findViewById(R.id.lin_same_interest);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_content);
        nearAndInterestLayout = (LinearLayout) view.findViewById(R.id.lin_near_and_interest);
        liveLayout = (RelativeLayout) view.findViewById(R.id.rl_live);

        // Both callbacks set the state back to idle at once, so pulling starts no fetch here; more
        // tags load through the scroll view's bottom callback in initListeners.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
            }
        });

        // The live card and the club card get their click listener here, the other cards in
        // initListeners.
        liveLayout.setOnClickListener(this);
        view.findViewById(R.id.rl_club).setOnClickListener(this);
    }

    private void initData() {
        // Starts from the stored city; onResume only reloads when the stored code later differs or
        // is present.
        areaId = AppConfigUtil.getCityCode();
        cityName = AppConfigUtil.getCityName();

        // The tag list gets the outer scroll view and refresh layout, so it can follow scroll and
        // refresh state.
        if (ObjectUtils.isNotNull(tagListFragment)) {
            if (tagListFragment instanceof PullRefreshView) {
                ((PullRefreshView) tagListFragment).setScrollView(borderScrollView);
                ((PullRefreshView) tagListFragment).setRefreshLayout(refreshLayout);
            }
        }

        // The live card shows only when the flag is exactly 1.
        if (AppConfigUtil.getHideLiveFlag() == 1) {
            liveLayout.setVisibility(View.VISIBLE);
        } else {
            liveLayout.setVisibility(View.GONE);
        }

        // The receiver is registered before the location service is started, so the location
        // broadcast it sends can be caught.
        registerLocationReceiver();
        startLocationService("action_location");
        loadPopupAd();
    }

    private void initListeners() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; a non-empty tag of at most 6 characters opens
                // cards for it, so "abcdefg" with 7 is turned away with a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String tag = searchEditText.getText().toString();
                    if (SpanUtils.isEmpty(tag)) {
                        ToastUtils2.show("搜索不能为空！");
                    } else {
                        if (tag.length() <= 6) {
                            onReload();
                            showMessage(tag, 5);
                        } else {
                            ToastUtils2.show("搜索标签不能超过6个字");
                        }
                    }
                }
                // false lets the editor go on with its own handling of the action.
                return false;
            }
        });

        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch down matters, and only while the tag list is refreshing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        PullRefreshView tagListView = (PullRefreshView) tagListFragment;
                        if (tagListView.isRefreshing()) {
                            // Collapses the strip, ends the refresh, and blocks focus so this
                            // touch does not open input during the change.
                            collapseNearAndInterest();
                            tagListView.onRefresh();
                            searchEditText.setFocusable(false);
                            searchEditText.setFocusableInTouchMode(false);
                            // After 300 ms, the length of the collapse animation, focus, cursor
                            // and keyboard come back so the user can type.
                            searchEditText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    searchEditText.setFocusableInTouchMode(true);
                                    searchEditText.setFocusable(true);
                                    searchEditText.setCursorVisible(true);
                                    KeyboardUtils.toggleSoftInput(searchEditText, getContext(), false);
                                }
                            }, 300);
                        }
                        break;
                }


                // false lets the edit text handle the touch as usual.
                return false;
            }
        });

        // Replaced by the listener set at the end of this method, since a view holds a single
        // click listener.
        searchEditText.setOnClickListener(this);

        nearEventLayout.setOnClickListener(this);
        nearPeopleCardLayout.setOnClickListener(this);
        sameInterestCardLayout.setOnClickListener(this);
        interestSquareLayout.setOnClickListener(this);

        nearPeopleLayout.setOnClickListener(this);
        sameInterestLayout.setOnClickListener(this);


        borderScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onBottom() {
                if (ObjectUtils.isNotNull(tagListFragment)) {
                    if (tagListFragment instanceof PullRefreshView) {
                        PullRefreshView tagListView = (PullRefreshView) tagListFragment;
                        if (!tagListView.canLoadMore() || tagListView.isRefreshing()) {
                            return;
                        }
                        expandNearAndInterest();
                        tagListView.onLoadMore();
                    }
                }
            }

            @Override
            public void onTop() {

            }
        });

        borderScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the page drops search focus; false lets the scroll view go on
                // scrolling.
                onReload();
                return false;
            }
        });

        // This is the click listener that stays on the search field: a tap only makes the cursor
        // visible again after onReload hid it.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setCursorVisible(true);
            }
        });
    }

    private void initTitleBar() {
        // Needs cityName, which initData sets before this runs.
        titleBar = new CenterTitleBar(getContext());
        titleBar.setTitle(R.string.in_step);
        titleBar.setLeftText(cityName);
        titleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                // Starts the city picker from the activity with request code 0; a result handled
                // in onActivityResult has result code 123.
                getActivity().startActivityForResult(intent, 0);
            }
        });
        // Puts an arrow icon on the left text to show it can be tapped.
        WeatherIcons.setArrowIcon(getContext(), titleBar.getLeftTextButton());
        setTitleBar(titleBar);
    }

    private void loadPopupAd() {
        JSONObject jsonObject = new JSONObject();
        // Posts an empty JSON body; the response type picks which red-packet dialog to show.
        ApiRequestBuilder.postRequest(ApiUrls.RED_PACKET_INFO, jsonObject.toString(), new ApiCallback<RedPacketInfo>(RedPacketInfo.class) {
            @Override
            public boolean onSuccess(RedPacketInfo obj) {
                if (getActivity() == null) {
                    return false;
                }
                if (obj == null) {
                    return false;
                }
                // Showing a dialog with the child fragment manager after onSaveInstanceState would
                // fail, so nothing is shown while the fragment is inactive.
                if (!isActive) {
                    return false;
                }
                // Type 1 shows the open dialog, type 2 the invited one with the money amount; any
                // other type shows nothing yet still returns true.
                if (obj.getType() == 1) {
                    RedPacketOpenDialog.newInstance(getContext(), obj.getTitle(), obj.getReceiveUrl()).showByManager(getChildFragmentManager());
                } else if (obj.getType() == 2) {
                    RedPacketInvitedFragment.newInstance(getContext(), obj.getTitle(), obj.getMoney(), obj.getReceiveUrl()).showByManager(getChildFragmentManager());
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until the next onResume, loadPopupAd will not show dialogs.
        isActive = false;
    }

    /**
     * Runs only while the IS_FIRST_DISCOVERY flag is unset or true; 500 ms later it calls
     * onComplete on the tag list and stores false, so it runs once per install.
     */
    private void showFirstDiscoveryGuide() {
        // The default true means a fresh install counts as the first visit.
        boolean ifShowFirstDiscoveryGuide = (boolean) PrefsReflector.getValue("IS_FIRST_DISCOVERY", "IS_FIRST_DISCOVERY", true);
        if (ifShowFirstDiscoveryGuide) {
            if (ObjectUtils.isNotNull(tagListFragment)) {
                if (tagListFragment instanceof PullRefreshView) {
                    borderScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((PullRefreshView) tagListFragment).onComplete();
                            PrefsReflector.putValue("IS_FIRST_DISCOVERY", "IS_FIRST_DISCOVERY", false);
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Receives the located place from the location service and either adopts it, asks the user to
     * switch city, or runs the first-use guide.
     */
    class LocationReceiver extends BroadcastReceiver {
        private LocationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only lets in action_location, but the action is checked anyway before the
            // extra is read.
            if ("action_location".equals(intent.getAction())) {
                if (intent != null) {
                    Object obj = intent.getSerializableExtra("extra_object");
                    if (obj != null) {
                        PlaceBase place = (PlaceBase) intent.getSerializableExtra("extra_object");
                        //* save user config
                        LiveNavigator.getInstance().saveUserProfile(place.getArea_id(), place.getName());
                        // With a city already stored, the user is only asked to switch when the
                        // located area differs and the last prompt is older than 43,200,000 ms (12
                        // × 60 × 60 × 1000): a prompt 13 hours ago allows a new one, one 2 hours
                        // ago leads to the guide.
                        if (!TextUtils.isEmpty(AppConfigUtil.getCityCode())) {
                            long lastShowDialogTime = PreferenceHelper.getInstance().getLong("TIME_LAST_SHOW_LOCATION_DIALOG", 0L);
                            // the city change prompt is shown at most once every 12 hours
                            if ((System.currentTimeMillis() - lastShowDialogTime) > 43200000L
                                    && !TextUtils.equals(AppConfigUtil.getCityCode(), place.getArea_id())) {
                                // The time is saved before the screen opens, so another broadcast
                                // right after cannot prompt again.
                                PreferenceHelper.getInstance().putLong("TIME_LAST_SHOW_LOCATION_DIALOG", System.currentTimeMillis());
                                Intent homeIntent = new Intent(getContext(), ChangeCityActivity.class);
                                homeIntent.putExtra("extra_object", place);
                                getActivity().startActivity(homeIntent);
                            } else {
                                showFirstDiscoveryGuide();
                            }
                        } else {
                            // With no stored city, the located one is stored at once with no
                            // prompt; the next onResume then loads its data.
                            AppConfigUtil.setCityCode(place.getArea_id());
                            AppConfigUtil.setCityName(place.getName());
                            showFirstDiscoveryGuide();
                        }
                    }
                }
            }
        }
    }

    private void registerLocationReceiver() {
        IntentFilter intentFilter = null;
        // The null check means repeated calls register the receiver only once.
        if (locationReceiver == null) {
            locationReceiver = new LocationReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("action_location");
            // From Android 13 an export flag can be given; not exported keeps the receiver to
            // broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(locationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(locationReceiver, intentFilter);
            }
        }
    }

    /**
     * Only unregisters after a successful register; calling unregisterReceiver for a receiver that
     * was never registered throws.
     */
    private void unregisterLocationReceiver() {
        if (locationReceiver != null) {
            getContext().unregisterReceiver(locationReceiver);
        }
    }

    /**
     * The action string tells ConfigService what to do; initData passes the same action the
     * receiver filters on.
     */
    private void startLocationService(String action) {
        Intent service = new Intent(getContext(), ConfigService.class);
        service.setAction(action);
        getContext().startService(service);
    }
}
