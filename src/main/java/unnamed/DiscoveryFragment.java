/*
 * Builds the discovery screen: a tag search box, entry tiles that open other screens, a hot tag
 * row, a child tag list fragment, and a title bar with the chosen area and the weather. On view
 * creation it renders the last cached discovery response. On each resume with a known city code it
 * requests fresh data for areaId, and on success it renders the data and caches its JSON in
 * preferences. The area comes from AppConfigUtil, from the city picker result, or from location
 * broadcasts that LocationReceiver turns into a default city or a city change offer. Reaching the
 * bottom of the outer scroll view asks the child tag list to load more.
 */
package unnamed;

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
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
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

public class DiscoveryFragment extends BaseStatusFragment implements View.OnClickListener, LoadingView {


    private ClearEditText searchEdit;
    private RecyclerView hotSearchList;
    private RelativeLayout nearEventLayout;
    private RelativeLayout nearPeopleLayout;
    private RelativeLayout sameInterestLayout;
    private RelativeLayout interestSquareLayout;

    /**
     * Area code sent as filter_area_id. It is kept in step with AppConfigUtil's city code:
     * onResume copies from it, and onActivityResult copies into it.
     */
    private String areaId;
    private String areaName;

    /**
     * Child fragment found by id in the layout; every use casts it to PullRefreshView only after
     * an instanceof check, and the scroll view, refresh layout, tag data and load-more all reach
     * it through that interface.
     */
    private Fragment tagListFragment;

    private CenterTitleBar titleBar;
    private BorderScrollView rootScrollView;
    private LocationReceiver locationReceiver;
    private ImageView backgroundImage;
    private PullToRefreshLayout refreshLayout;
    private RelativeLayout liveLayout;

    /**
     * True from onResume until onSaveInstanceState; the banner callback shows its dialogs only
     * while it is true, so nothing is shown after the fragment's state has been saved.
     */
    private boolean isResumed;


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params are applied to the root.
        return inflater.inflate(R.layout.fragment_discovery, null);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Order matters: views must be bound before initData passes them to the tag list, and
        // initData sets areaName before initTitleBar displays it.
        bindViews(rootView);
        initData();
        initTitleBar();
        bindListeners();

        //读取缓存
        String discoveryJson = PrefsReflector.getValue(DiscoveryFragment.class.getName(),
                DiscoveryFragment.class.getName(),
                "");

        // The cache is empty until a response has rendered once, so on first launch nothing is
        // drawn before the network reply.
        if (!TextUtils.isEmpty(discoveryJson)) {
            DiscoveryData discoveryData = GsonUtils.fromJson(discoveryJson, DiscoveryData.class);
            renderDiscovery(discoveryData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(AppConfigUtil.getCityCode())) {
           // A changed city code replaces both area fields and may show the first-run guide; an
           // unchanged code leaves them as they are.
           if (!TextUtils.equals(areaId, AppConfigUtil.getCityCode())) {
                areaId = AppConfigUtil.getCityCode();
                areaName = AppConfigUtil.getCityName();
                showFirstGuide();
           }

            // Data is fetched on every resume, not only when the city changes.
            if (!TextUtils.isEmpty(areaId)) {
                onStartLoading();
            }
        }

        // Reapplies the area name, which the block above may have just updated.
        CenterTitleBar titleBar = (CenterTitleBar) getTitleBar();
        titleBar.setLeftText(areaName);
        isResumed = true;
    }

    /**
     * 发现动态
     */
    @Override
    public void onStartLoading() {
        // A failure to build the JSON is only printed; the request still goes out with whatever
        // the object holds.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("filter_area_id", areaId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When offline, only a toast is shown and the screen keeps its cached render.
        if (NetworkUtils3.isNetworkAvailable(getActivity())) {
            ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.DISCOVERY_INDEX, jsonObject.toString(),
                    new ApiCallback<DiscoveryData>(DiscoveryData.class) {
                        @Override
                        public boolean onSuccess(DiscoveryData discoveryData) {
                            boolean isSuccess;
                            isSuccess = renderDiscovery(discoveryData);

                            // 缓存
                            if (isSuccess) {
                                // Only a response that actually rendered is cached, so a reply
                                // arriving after the fragment is detached, or with a null body, is
                                // not stored.
                                String discoveryJson = GsonUtils.toJson(discoveryData, new TypeToken<DiscoveryData>() {
                                }.getType());
                                PrefsReflector.putValue(DiscoveryFragment.class.getName(), DiscoveryFragment.class.getName(),
                                        discoveryJson);
                            }

                            // Content status is set after either outcome, so an answered request
                            // does not leave the screen loading.
                            setStatus(CompStatus.CONTENT);

                            return isSuccess;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            setStatus(CompStatus.CONTENT);
                            return false;
                        }
                    });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    @Override
    public void onClick(View v) {
        // Tiles that open an activity set intent. The live tile opens its tab itself and leaves
        // intent null, so the final check starts nothing more.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_live:
                LiveNavigator.getInstance().openLiveTab((Context) getActivity());
                break;
            case R.id.rl_near_event:
                MobclickAgent.onEvent(getActivity(), "CityMeet");
                intent = new Intent(getActivity(), InterestActivity.class);
                break;

            case R.id.rl_same_interest:
                MobclickAgent.onEvent(getActivity(), "SameInterest");
                intent = new Intent(getActivity(), DragCardsActivity.class);
                intent.putExtra("extra_sort_type", 1);
                intent.putExtra("extra_tag_from_type", 3);
                break;

            case R.id.rl_near_people:
                MobclickAgent.onEvent(getActivity(), "NearBy");
                intent = new Intent(getActivity(), DragCardsActivity.class);
                intent.putExtra("extra_tag_from_type", 4);
                break;
            case R.id.rl_club:
                intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", InterestClubDiscoveryFragment.class.getName());
                break;

            case R.id.rl_interest_square:
                intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", InterestSquareFragment.class.getName());
                break;

            // Unknown view ids return before any activity is started.
            default:
                return;
        }

        if (ObjectUtils.isNotNull(intent)) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible again clears search focus and hides the keyboard.
        if (!hidden) {
            onReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the receiver registered in initData.
        unregisterLocationReceiver();
    }

    /**
     * Opens the drag-cards screen for the given tag; fromType is passed through unchanged, and the
     * search box passes 5.
     */
    @Override
    public void showMessage(String tag, int fromType) {
        Intent intent = new Intent(getActivity(), DragCardsActivity.class);
        intent.putExtra("extra_tag_from_type", fromType);
        intent.putExtra("extra_from_tag", tag);
        getActivity().startActivity(intent);
    }

    /**
     * Reloads no data: it clears search focus, hides the cursor and hides the soft keyboard.
     * onHiddenChanged and the scroll view's touch listener call it.
     */
    @Override
    public void onReload() {
        searchEdit.clearFocus();
        searchEdit.setCursorVisible(false);
        KeyboardUtils.hideSoftInput(searchEdit, getContext(), true);
    }

    @Override
    public void setLoadingState(boolean isLoading) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked Address is read from extra_object, and the most specific non-empty level
        // wins: city, then province, then country. With only province and country set, areaId
        // becomes the province code. If all three are empty, the area stays as it was but the
        // steps below still run.
        if (resultCode == 123) {
            Address placeBase = (Address) data.getSerializableExtra("extra_object");

            if (placeBase != null) {
                if (!TextUtils.isEmpty(placeBase.getCity())) {
                    areaId = placeBase.getCityCode();
                    areaName = placeBase.getCity();
                } else if (!TextUtils.isEmpty(placeBase.getProvince())) {
                    areaId = placeBase.getProvinceCode();
                    areaName = placeBase.getProvince();
                } else if (!TextUtils.isEmpty(placeBase.getCountry())) {
                    areaId = placeBase.getCountryCode();
                    areaName = placeBase.getCountry();
                }
                AppConfigUtil.setManuallyLocation(true);

                // Runs before AppConfigUtil is updated, so it receives the previous city code
                // together with the new areaId.
                TrackUtil.requestDynamicList(2,0, AppConfigUtil.getCityCode(),areaId);
                AppConfigUtil.setCityName(areaName);
                AppConfigUtil.setCityCode(areaId);

                titleBar.setLeftText(areaName);

                onStartLoading();
            }
        }
    }

    /**
     * @param discoveryData
     * @return 是否加载成功
     */
    private boolean renderDiscovery(DiscoveryData discoveryData) {
        // Returns true only when the fragment is attached and the data is non-null; onSuccess uses
        // that result to decide whether to cache.
        boolean isSuccess = false;
        if (isAdded() && !ObjectUtils.isNull(getActivity())) {
            if (!ObjectUtils.isNull(discoveryData)) {

                //设置背景图片
                ImageLoader2.loadImage(getActivity(), discoveryData.getBgPic(), backgroundImage);
                                //显示天气
                showWeather(discoveryData.getWeather());
                                //热搜
                showHotTags(discoveryData.getHotTags());
                //更新标签
                pushTagList(discoveryData.getTagList());

                //是否有新消息
                int newMeetCount = discoveryData.getMeetUpdate();
                // Each update flag equal to 1 marks that kind as unread and sends
                // ACTION_INTEREST_NEW_HINT, so one render can send up to three broadcasts.
                if (newMeetCount == 1) {
                    UnreadMessageManager.getInstance().setMeetNewCount(1);
                    getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
                }
                int newMomentCount = discoveryData.getMomentUpdate();
                if (newMomentCount == 1) {
                    UnreadMessageManager.getInstance().setMomentNewCount(1);
                    getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
                }
                if (1 == discoveryData.getLiveUpdate()) {
                    UnreadMessageManager.getInstance().setLiveNewCount(1);
                    getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
                }
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    private void pushTagList(List<DiscoveryTagListRespEntity> tagList) {
        // The list reaches the child through restoreState, in a Bundle under tag_list. The cast
        // requires tagList to be an ArrayList of Parcelable items; any other list type fails here.
        if (!ObjectUtils.isNull(tagList) && tagListFragment.isAdded() && tagListFragment instanceof PullRefreshView) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("tag_list", (ArrayList<? extends Parcelable>) tagList);
            ((PullRefreshView) tagListFragment).restoreState(bundle);
        }
    }

    /**
     * A null weather leaves the previous right text and icon untouched.
     */
    private void showWeather(WeatherRespEntity weather) {
        if (!ObjectUtils.isNull(weather)) {
            CenterTitleBar titleBar1 = (CenterTitleBar) getTitleBar();
            titleBar1.setRightText(weather.getCurTemp() + "℃");
            titleBar1.getRightTextButton().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_12));
            WeatherIcons.setWeatherIcon(getContext(), weather.getCurWeatherCode(), titleBar1.getRightTextButton());
        }
    }

    private void showHotTags(List<TagRespEntity> list) {
        // A null or empty list keeps the previous adapter; otherwise a new horizontal adapter
        // replaces it on every render.
        if (!ObjectUtils.isNull(list) && list.size() != 0) {
            TagListAdapter adapter = new TagListAdapter(getContext(), this);
            adapter.getDataList().clear();
            adapter.getDataList().addAll(list);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            hotSearchList.setLayoutManager(llm);
            hotSearchList.setAdapter(adapter);
        }
    }


    private void bindViews(View view) {
        searchEdit = (ClearEditText) view.findViewById(R.id.cet_search_interest);
        hotSearchList = (RecyclerView) view.findViewById(R.id.rcv_hot_search_key);
        nearEventLayout = (RelativeLayout) view.findViewById(R.id.rl_near_event);
        nearPeopleLayout = (RelativeLayout) view.findViewById(R.id.rl_near_people);
        sameInterestLayout = (RelativeLayout) view.findViewById(R.id.rl_same_interest);
        interestSquareLayout = (RelativeLayout) view.findViewById(R.id.rl_interest_square);

        tagListFragment = getChildFragmentManager().findFragmentById(R.id.frg_tag_list);
        rootScrollView = (BorderScrollView) view.findViewById(R.id.bsv_discovery_root);
        backgroundImage = (ImageView) view.findViewById(R.id.imv_bg);
        liveLayout = (RelativeLayout) view.findViewById(R.id.rl_live);

        // This pre-draw listener does nothing but let each draw proceed.
        rootScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                return true;
            }
        });

        //刷新控件
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_content);
        // Both pull gestures are reset to idle at once, so the layout never runs a refresh of its
        // own; loading more goes through the scroll view's bottom listener instead.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout s) {
                s.setState(PullToRefreshLayout.STATE_IDLE);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout s) {
                s.setState(PullToRefreshLayout.STATE_IDLE);
            }
        });

        liveLayout.setOnClickListener(this);
        view.findViewById(R.id.rl_club).setOnClickListener(this);
    }

    private void initData() {
        // Initial area from config; onResume compares against it to detect a city change.
        areaId = AppConfigUtil.getCityCode();
        areaName = AppConfigUtil.getCityName();

        // The child tag list receives the outer scroll view and refresh layout here.
        if (ObjectUtils.isNotNull(tagListFragment) && tagListFragment instanceof PullRefreshView) {
            ((PullRefreshView) tagListFragment).setScrollView(rootScrollView);
            ((PullRefreshView) tagListFragment).setRefreshLayout(refreshLayout);
        }
        // The live tile is shown only when the flag equals 1.
        if (AppConfigUtil.getHideLiveFlag() == 1) {
            liveLayout.setVisibility(View.VISIBLE);
        } else {
            liveLayout.setVisibility(View.GONE);
        }
        //开始定位
        registerLocationReceiver();
        // The receiver is registered before the service starts, so a location broadcast sent right
        // away is not missed.
        startLocationService("action_location");

        loadBanner();
    }

    private void bindListeners() {
        //监听软键盘搜索按钮
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // After the blank check, a search term of 1 to 6 characters opens the drag-cards
                // screen with from type 5, so "abc" opens it. A blank entry or one of 7 or more
                // characters only shows a toast. Returning false lets default editor-action
                // handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String tag = searchEdit.getText().toString();

                    if (SpanUtils.isBlank(tag)) {
                        ToastUtils2.showMessage("搜索不能为空！");
                    } else if (tag.length() <= 6) {
                        showMessage(tag, 5);
                    } else {
                        ToastUtils2.showMessage("搜索标签不能超过6个字");
                    }
                }
                return false;
            }
        });

        nearEventLayout.setOnClickListener(this);
        nearPeopleLayout.setOnClickListener(this);
        sameInterestLayout.setOnClickListener(this);
        interestSquareLayout.setOnClickListener(this);

        rootScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {

            @Override
            public void onTop() {
            }

            @Override
            public void onBottom() {


                if (ObjectUtils.isNotNull(tagListFragment) && tagListFragment instanceof PullRefreshView) {
                    PullRefreshView fragment = (PullRefreshView) tagListFragment;
                    // Skips when the child has no more pages or is already refreshing, so repeated
                    // bottom hits do not start overlapping loads.
                    if (!fragment.canLoadMore() || fragment.isRefreshing()) {
                        return;
                    }
                    fragment.onLoadMore();
                }
            }
        });

        rootScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the scroll view drops search focus; returning false still lets the
                // scroll view handle the touch.
                onReload();
                return false;
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onReload hides the cursor, and only tapping the box shows it again.
                searchEdit.setCursorVisible(true);
            }
        });
    }

    private void initTitleBar() {
        titleBar = new CenterTitleBar(getContext());

        titleBar.setTitle(R.string.in_step);
        titleBar.setLeftText(areaName);
        titleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                // Started from the activity with request code 0, so this fragment's
                // onActivityResult receives the result only if the activity passes it on.
                getActivity().startActivityForResult(intent, 0);
            }
        });
        WeatherIcons.setArrowIcon(getContext(), titleBar.getLeftTextButton());
        setTitleBar(titleBar);
    }

    /**
     * 加载红包或拉新
     */
    private void loadBanner() {
        JSONObject jsonObject = new JSONObject();

        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.BANNER_INFO, jsonObject.toString(),
                new ApiCallback<RedPacketInfo>(RedPacketInfo.class) {
                    @Override
                    public boolean onSuccess(RedPacketInfo redPacketInfo) {
                        // Ignored when detached, when the body is null, or after state was saved.
                        if (getActivity() == null || redPacketInfo == null || !isResumed) {
                            return false;
                        }

                        // Type 1 shows the open dialog, and type 2 shows the invited fragment with
                        // the money amount. Other types show nothing but still return true.
                        if (redPacketInfo.getType() == 1) {
                            RedPacketOpenDialog.newInstance(getContext(), redPacketInfo.getTitle(),
                                    redPacketInfo.getReceiveUrl())
                                    .showByManager(getChildFragmentManager());
                        } else if (redPacketInfo.getType() == 2) {
                            RedPacketInvitedFragment.newInstance(getContext(), redPacketInfo.getTitle(),
                                    redPacketInfo.getMoney(), redPacketInfo.getReceiveUrl())
                                    .showByManager(getChildFragmentManager());
                        }

                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int statusCode) {
                        return false;
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isResumed = false;
    }

    /**
     * 显示第一次引导
     */
    private void showFirstGuide() {
        // The default of true makes the guide run on the first eligible call. The flag is cleared
        // only inside the delayed runnable, so a call whose runnable never runs leaves it set.
        boolean isFirstDiscovery = PrefsReflector.getValue("IS_FIRST_DISCOVERY",
                "IS_FIRST_DISCOVERY",
                Boolean.valueOf(true));
        if (isFirstDiscovery && ObjectUtils.isNotNull(tagListFragment) && tagListFragment instanceof PullRefreshView) {
            // Waits 500 ms before telling the child tag list it is complete.
            rootScrollView.postDelayed(new Runnable() {
                                           @Override
                                           public void run() {
                                               ((PullRefreshView) tagListFragment).onComplete();
                                               PrefsReflector.putValue("IS_FIRST_DISCOVERY", "IS_FIRST_DISCOVERY", Boolean.valueOf(false));
                                           }
                                       },
                    500L);
        }
    }

    private void registerLocationReceiver() {
        IntentFilter localFilter = null;

        // Registers at most once. On API 33 and later, RECEIVER_NOT_EXPORTED stops other apps from
        // delivering this action.
        if (locationReceiver == null) {
            locationReceiver = new LocationReceiver();
            localFilter = new IntentFilter();
            localFilter.addAction("action_location");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(locationReceiver, localFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(locationReceiver, localFilter);
            }
        }
    }

    private void unregisterLocationReceiver() {
        // Unregisters only if a receiver was created.
        if (locationReceiver != null) {
            getContext().unregisterReceiver(locationReceiver);
        }
    }

    private void startLocationService(String action) {
        // LocationReceiver listens for the same action string that is passed here.
        Intent intent = new Intent(getContext(), ConfigService.class);
        intent.setAction(action);
        getContext().startService(intent);
    }

    /**
     * Handles action_location broadcasts that carry a PlaceBase in extra_object, saving the
     * located area and then offering a city change, setting a default city, or showing the
     * first-run guide.
     */
    class LocationReceiver extends BroadcastReceiver {

        private LocationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_location".equals(intent.getAction())) {
                if (intent != null) {
                    PlaceBase placeBase = (PlaceBase) intent.getSerializableExtra("extra_object");
                    if (placeBase != null) {
                        //缓存后台定位的信息
                        LiveNavigator.getInstance().saveUserProfile(placeBase.getArea_id(), placeBase.getName());
                        //若上次选择城市不为空则弹窗，否则默认选中定位城市
                        if (!TextUtils.isEmpty(AppConfigUtil.getCityCode())) {

                            // When a city is already chosen, the change-city screen opens only if
                            // more than 12 hours (43,200,000 ms) have passed since it last opened
                            // and the located area differs. With no stored time (0) the interval
                            // check passes. The time is saved before opening, so the screen cannot
                            // reopen within 12 hours; otherwise the first-run guide may show.
                            long timeLastShowLocationDialog = PreferenceHelper.getInstance()
                                    .getLong("TIME_LAST_SHOW_LOCATION_DIALOG", 0L);  //获取上次显示切换城市的时间

                            //间隔大于12小时 且 城市未等于定位城市 时显示更名
                            if ((System.currentTimeMillis() - timeLastShowLocationDialog) > 12 * 60 * 60 * 1000L &&
                                    !TextUtils.equals(AppConfigUtil.getCityCode(), placeBase.getArea_id())) {
                                //保存现在的时间
                                PreferenceHelper.getInstance().putLong("TIME_LAST_SHOW_LOCATION_DIALOG",
                                        System.currentTimeMillis());

                                Intent changeCityIntent = new Intent(getContext(), ChangeCityActivity.class);
                                changeCityIntent.putExtra("extra_object", placeBase);
                                getActivity().startActivity(changeCityIntent);
                            } else {
                                showFirstGuide();
                            }

                        } else {
                            //设置默认的城市
                            AppConfigUtil.setCityCode(placeBase.getArea_id());
                            // With no city chosen yet, the located area becomes the city without
                            // asking; onResume later copies it into areaId.
                            AppConfigUtil.setCityName(placeBase.getName());
                            showFirstGuide();
                        }
                    }
                }
            }
        }
    }
}
