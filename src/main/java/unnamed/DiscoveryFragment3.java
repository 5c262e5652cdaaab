/*
 * Runs a discovery screen that shows an area's background image, hot search tags and a tag list,
 * keyed by the area code held in areaId. initView binds views, reads the stored city and starts
 * location, builds the title bar, and then paints the last cached response right away. Every
 * onResume requests fresh data for areaId; a successful response is both shown and cached as JSON
 * for the next launch. The area comes from AppConfigUtil, the city picker result in
 * onActivityResult, or the LocationReceiver broadcast. A separate group of methods slides a
 * snapshot of a view through an overlay window while animating a top margin and the child tag
 * panel, all gated by the shared animating flag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.nordenex.hepaiandroidnew.ui.act.DiscoveryActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.DiscoveryTagListFragmentNewTwo;
import com.nordenex.hepaiandroidnew.ui.widgets.BorderScrollView;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the shortcut tiles, and onClick picks the destination by view
 * id.
 */
public class DiscoveryFragment3 extends BaseFragment2 implements View.OnClickListener, LoadingView {

    private RecyclerView hotSearchList;
    private CenterTitleBar titleBar;
    /**
     * Child fragment found in the layout by id and cast to PageContent wherever it is used; its
     * content view being GONE is what isPanelHidden treats as the panel being hidden.
     */
    private Fragment tagListFragment;
    /**
     * The tag list from the last applied response, or null before any data arrives;
     * openTagListPage passes it on in a bundle.
     */
    private List<DiscoveryTagListRespEntity> tagList;

    private LocationReceiver locationReceiver;
    /**
     * True from onResume until onSaveInstanceState; fetchPopupAd shows nothing while it is false.
     */
    private boolean resumed;
    /**
     * Area code sent as filter_area_id; it is kept alongside cityName so the title bar shows the
     * matching name.
     */
    private String areaId;

    private String cityName;
    private LinearLayout nearAndInterestLayout;
    private BorderScrollView rootScrollView;
    private LinearLayout contentLayout;
    private FrameLayout toolBarFrame;
    private RelativeLayout nearEventLayout;
    private RelativeLayout nearPeopleLayout;
    private RelativeLayout sameInterestLayout;
    private RelativeLayout interestSquareLayout;
    private RelativeLayout liveLayout;
    private ImageView backgroundImage;
    private ClearEditText searchEdit;
    private LinearLayout nearPeopleLinear;
    private LinearLayout sameInterestLinear;
    private PullToRefreshLayout pullRefreshLayout;
    private RelativeLayout editContentLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the base fragment decides where the root view is attached.
        return inflater.inflate(R.layout.fragment_discovery_new_two, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // Order matters: initData reads liveLayout and tagListFragment set by bindViews, and
        // setupTitleBar needs cityName from initData and toolBarFrame from bindViews.
        bindViews(rootView);
        initData();
        setupTitleBar();

        bindListeners();
        // The class name serves as both preference file and key; an empty default means no cache
        // yet, and the block is skipped.
        String json = PrefsReflector.getValue(DiscoveryFragment3.class.getName(), DiscoveryFragment3.class.getName(), "");
        if (!TextUtils.isEmpty(json)) {
            //缓存
            DiscoveryData discoveryData = GsonUtils.fromJson(json, DiscoveryData.class);
            // Paints cached content at once, so the screen is filled before the request made in
            // onResume returns.
            applyDiscoveryData(discoveryData);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored city code the request is skipped entirely, and the title bar keeps the
        // old name.
        if (!TextUtils.isEmpty(AppConfigUtil.getCityCode())) {
            // areaId and cityName are only replaced when the stored code differs, for example
            // after LocationReceiver or the picker saved a new city.
            if (!TextUtils.equals(areaId, AppConfigUtil.getCityCode())) {
                areaId = AppConfigUtil.getCityCode();
                cityName = AppConfigUtil.getCityName();
            }
            if (!TextUtils.isEmpty(areaId)) {
                // Runs on every resume, not only when the area changed, so returning to the screen
                // always refreshes the data.
                loadDiscoveryData();
            }
        }
        if (ObjectUtils.isNotNull(titleBar)) {
            titleBar.setLeftText(cityName);
        }
        resumed = true;
    }

    /**
     * Builds a one-field JSON body and, if online, fetches the data; a failed or offline call
     * leaves the cached content on screen.
     */
    public void loadDiscoveryData() {
        JSONObject object = new JSONObject();
        try {
            // put can throw JSONException; it is only logged, and the request then goes out with
            // an empty object.
            object.put("filter_area_id", areaId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When offline only a toast is shown; no request is made and the loading status is not
        // switched.
        if (NetworkUtils3.isNetworkAvailable(getActivity())) {
            ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.DISCOVERY_DATA, object.toString(),
                    new ApiCallback<DiscoveryData>(DiscoveryData.class) {
                        @Override
                        public boolean onSuccess(DiscoveryData entity) {
                            // Caches only when the data was applied, that is, when the fragment
                            // was still attached and the entity was non-null, so a stale or empty
                            // reply never overwrites the cache.
                            boolean result = applyDiscoveryData(entity);
                            if (result) {
                                // Serialized with the same type that GsonUtils.fromJson reads back
                                // in initView.
                                String json = GsonUtils.toJson(entity, new TypeToken<DiscoveryData>() {
                                }.getType());
                                PrefsReflector.putValue(DiscoveryFragment3.class.getName(), DiscoveryFragment3.class.getName(), json);
                            }
                            // Success and error both switch to the same status, so the loading
                            // state ends either way.
                            switchStatus(10006);
                            return result;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            switchStatus(10006);
                            return false;
                        }
                    });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }


    }

    @Override
    public void onClick(View v) {
        // Stays null for the live tile and for unknown ids, and the null check below then skips
        // startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_near_event:
                MobclickAgent.onEvent(getActivity(), "CityMeet");
                intent = new Intent(getActivity(), InterestActivity.class);
                break;
            case R.id.rl_same_interest:
            // The outer tile and the inner linear layout share one branch, so both open the same
            // sorted card screen.
            case R.id.lin_same_interest:
                MobclickAgent.onEvent(getActivity(), "SameInterest");
                intent = new Intent(getActivity(), DragCardsActivity.class);
                intent.putExtra("extra_sort_type", 1);
                intent.putExtra("extra_tag_from_type", 3);
                break;
            case R.id.rl_interest_square:
                intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", InterestSquareFragment.class.getName());
                break;
            case R.id.rl_near_people:
            case R.id.lin_near_people:
                MobclickAgent.onEvent(getActivity(), "NearBy");
                intent = new Intent(getActivity(), DragCardsActivity.class);
                intent.putExtra("extra_tag_from_type", 4);
                break;
            case R.id.rl_live:
                // The live tab is opened by LiveNavigator itself, so no intent is built here.
                LiveNavigator.getInstance().openLiveTab(getActivity());
                break;
            case R.id.rl_club:
                //用户的推荐社团
                intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", InterestClubDiscoveryFragment.class.getName());
                break;
        }

        if (ObjectUtils.isNotNull(intent)) {
            // Started from the host activity, so any result goes to the activity rather than to
            // this fragment.
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the search field loses focus and the
        // keyboard is hidden.
        if (!hidden) {
            onReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocationReceiver();
    }

    @Override
    public void showMessage(String title, int fromType) {
        // Opens the card screen for a given tag title; fromType is passed through unchanged as
        // extra_tag_from_type.
        if (!ObjectUtils.isNull(getActivity())) {
            Intent intent = new Intent(getActivity(), DragCardsActivity.class);
            intent.putExtra("extra_tag_from_type", fromType);
            intent.putExtra("extra_from_tag", title);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onReload() {
        if (!ObjectUtils.isNull(getActivity())) {
            // Clears focus and hides the cursor before hiding the keyboard, so the field does not
            // keep a blinking caret.
            searchEdit.clearFocus();
            searchEdit.setCursorVisible(false);
            KeyboardUtils.hideSoftInput(searchEdit, getContext(), true);
        }
    }

    @Override
    public void setLoadingState(boolean flag) {
        if (ObjectUtils.isNull(getActivity())) {

        }
    }

    /**
     * Milliseconds shared by the margin animations and the overlay move, so both finish together.
     */
    private final int animationDuration = 400;

    /**
     * Animates contentLayout's top margin from bdp_10 to bdp_250 in 400 ms; the params object is
     * changed in place, so requestLayout on every frame is what makes the new margin take effect.
     */
    private void expandTopMargin() {
        ValueAnimator anim = ValueAnimator.ofInt(getActivity().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10),
                getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_250));
        anim.setDuration(animationDuration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The cast needs contentLayout to sit inside a LinearLayout; any other parent
                // throws ClassCastException on the first frame.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.topMargin = value;
                contentLayout.requestLayout();
            }
        });
        // Every callback is empty, so the animation's end changes no state; the animating flag is
        // cleared by the overlay move instead.
        anim.addListener(new Animator.AnimatorListener() {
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
        anim.start();
    }

    /**
     * Mirror of expandTopMargin, from bdp_250 back down to bdp_10 over the same 400 ms.
     */
    private void collapseTopMargin() {
        ValueAnimator anim = ValueAnimator.ofInt(getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_250),
                getActivity().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));
        anim.setDuration(animationDuration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.topMargin = value;
                contentLayout.requestLayout();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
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
        anim.start();
    }

    /**
     * Screen coordinates of the snapshot's start and of the target, set by moveViewToTarget and
     * read by updateOverlayPosition on each frame.
     */
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    /**
     * Guards toggleTitleMode against re-entry; set before a move starts and cleared only when the
     * overlay animation ends.
     */
    private boolean animating;
    private View toggleView;
    /**
     * Takes a bitmap of view, places it as an overlay at view's screen position, hides view, and
     * animates the overlay to targetView's screen position.
     */
    private void moveViewToTarget(View view,View targetView){
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        startX = position[0];
        startY = position[1];

        view.setDrawingCacheEnabled(true);
        // The bitmap is created from the drawing cache before destroyDrawingCache releases that
        // cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();

        addOverlay(bitmap,startX,startY);
        // The same array is reused, so the target's coordinates overwrite the source's; these were
        // already copied into startX and startY.
        targetView.getLocationOnScreen(position);
        endX=position[0];
        endY=position[1];

        // For example, a start of (100, 300) and a target at (20, 80) give deltaX -80 and deltaY
        // -220.
        int deltaX = endX-startX;
        int deltaY = endY-startY;

        view.setVisibility(View.INVISIBLE);
        animateOverlayMove(deltaX,deltaY,view,targetView);
    }

    private void animateOverlayMove(final int dx,final int dy,final View view,final View targetView){
        // The animated fraction runs from 0 to 1 and scales the deltas; at 0.5 with dx -80, valX
        // is -40, so the overlay x becomes startX - 40.
        ValueAnimator anim = ValueAnimator.ofFloat(0f,1f);
        anim.setDuration(animationDuration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float)animation.getAnimatedValue();
                // The cast truncates toward zero, so the overlay can be up to one pixel short
                // until the final frame at fraction 1 lands exactly on the target.
                int valX = (int)(val*dx);
                int valY = (int)(val*dy);
                updateOverlayPosition(valX,valY);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Sets the flag again, since toggleTitleMode has already set it, and hides the
                // source in case it became visible before the first frame.
                animating = true;
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay window is removed before the target is shown, so two copies never
                // appear at once; the source stays INVISIBLE.
                removeOverlay();
                targetView.setVisibility(View.VISIBLE);
                animating = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Positions the overlay at the start point plus the current offset; y drops statusBarHeight to
     * match how addOverlay placed it.
     */
    private void updateOverlayPosition(int dx,int dy){
        overlayParams.x = startX+dx;
        overlayParams.y = startY+dy-statusBarHeight;
        // Skips the update once removeOverlay has cleared the view, since updateViewLayout needs a
        // view that is still attached.
        if (ObjectUtils.isNotNull(overlayView)) {

            windowManager.updateViewLayout(overlayView, overlayParams);
        }
    }



    /**
     * Obtained in initData; addOverlay and removeOverlay rely on it being set.
     */
    private WindowManager windowManager;
    /**
     * Computed once in initData and subtracted from screen y whenever the overlay is placed.
     */
    private int statusBarHeight;
    private WindowManager.LayoutParams overlayParams;
    private ImageView overlayView;
    /**
     * Nulls the view after removing it, so repeated calls do nothing and updateOverlayPosition
     * stops updating.
     */
    private void removeOverlay() {
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }


    /**
     * Adds the bitmap as its own window at TOP|LEFT; x and y are offsets from that corner, with y
     * moved up by the status bar height.
     */
    private void addOverlay(Bitmap bitmap,int x,int y) {
        overlayParams = new WindowManager.LayoutParams();
        overlayParams.format = PixelFormat.TRANSLUCENT;
        overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
        overlayParams.x = x;
        overlayParams.y = y - statusBarHeight;
        overlayParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        overlayParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the overlay never takes input while it moves.
        overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        overlayView = new ImageView(getContext());
        overlayView.setImageBitmap(bitmap);
        windowManager.addView(overlayView, overlayParams);
    }

    /**
     * Swaps the title bar between the city text and the back image and moves the search box to or
     * from toggleView, depending on whether the tag panel is hidden.
     */
    private void toggleTitleMode() {
        if (!animating) {
            // Set before the move starts, so a second call during the 400 ms animation is ignored.
            animating = true;

            if (isPanelHidden()) {
                titleBar.getLeftImageButton().setVisibility(View.VISIBLE);
                titleBar.getLeftTextButton().setVisibility(View.GONE);
                moveViewToTarget(editContentLayout,toggleView);
                expandTopMargin();
            } else {
                titleBar.getLeftImageButton().setVisibility(View.GONE);
                titleBar.getLeftTextButton().setVisibility(View.VISIBLE);
                moveViewToTarget(toggleView,editContentLayout);
                collapseTopMargin();
            }

            // Reads isPanelHidden again, which gives the same answer as above, because only
            // refreshTagPanel changes the panel's visibility.
            refreshTagPanel();
        }
    }

    /**
     * A hidden panel is made visible and slid in; a shown one is slid out and hidden only when its
     * animation ends.
     */
    private void refreshTagPanel(){
        if (isPanelHidden()) {
            ((PageContent) tagListFragment).getContentView().setVisibility(View.VISIBLE);
            slideInPanel();
        } else {
            slideOutPanel();
        }

    }

    /**
     * Returns false when the child is not a PageContent or has no content view yet, so that case
     * counts as shown.
     */
    private boolean isPanelHidden() {
        boolean flag = false;
        if (tagListFragment instanceof PageContent
                && ObjectUtils.isNotNull(((PageContent) tagListFragment).getContentView()))
            flag = ((PageContent) tagListFragment).getContentView().getVisibility() == View.GONE;

        return flag;
    }

    private void slideInPanel(){

        // Moves the panel from one full height above its spot (-1.0 of its own height) down to its
        // place, over 100 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(100);
        if (tagListFragment instanceof PageContent
                && ObjectUtils.isNotNull(((PageContent) tagListFragment).getContentView()))
            ((PageContent) tagListFragment).getContentView().startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void slideOutPanel(){

        // The reverse motion over 200 ms, ending one full height above its place.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(200);
        if (tagListFragment instanceof PageContent
                && ObjectUtils.isNotNull(((PageContent) tagListFragment)
                .getContentView()))
            ((PageContent) tagListFragment).getContentView().startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (ObjectUtils.isNotNull(((PageContent) tagListFragment).getContentView())) {
                    ((PageContent) tagListFragment).getContentView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 123 is handled, and data is read without a null check, so such a result
        // has to carry an intent.
        if (resultCode == 123) {
            Address address = (Address) data.getSerializableExtra("extra_object");
            if (address != null) {
                // Picks the most specific level that is set: city, else province, else country; if
                // all are empty, areaId and cityName keep their old values but are still saved and
                // reloaded below.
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
                //统计记录手动切换城市
                AppConfigUtil.setManuallyLocation(true);
                // Called before setCityCode, so getCityCode still returns the previous code while
                // areaId is already the new one, giving both the old and new area.
                TrackUtil.requestDynamicList(2, 0, AppConfigUtil.getCityCode(), areaId);

                AppConfigUtil.setCityName(cityName);
                AppConfigUtil.setCityCode(areaId);
                titleBar.setLeftText(cityName);
                //展示数据
                loadDiscoveryData();
            }

        }
    }

    /**
     * Returns true only when the fragment is added, has an activity and got a non-null entity;
     * loadDiscoveryData uses that to decide whether to cache.
     */
    private boolean applyDiscoveryData(DiscoveryData discoveryData) {
        boolean result = false;
        if (isAdded() && !ObjectUtils.isNull(getActivity())
                && !ObjectUtils.isNull(discoveryData)) {
            result = true;
            //设置内容
            ImageLoader2.loadImage(getActivity(), discoveryData.getBgPic(), backgroundImage);
            showHotSearchKeys(discoveryData.getHotTags());
            // Kept even when null, so openTagListPage always sends the latest response's list.
            tagList = discoveryData.getTagList();
            showTagList(discoveryData.getTagList());

            // Each update flag equal to 1 sets its hint count and sends its own broadcast, so both
            // flags set means two broadcasts.
            if (discoveryData.getMeetUpdate() == 1) {
                UnreadMessageManager.getInstance().setMeetHintCount(1);
                getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
            }
            if (discoveryData.getMomentUpdate() == 1) {
                UnreadMessageManager.getInstance().setMomentHintCount(1);
                getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
            }
        }

        return result;
    }

    private void showTagList(List<DiscoveryTagListRespEntity> tagList) {
        // Needs the child fragment already added; a null list leaves the panel showing the
        // previous content.
        if (!ObjectUtils.isNull(tagList) && tagListFragment.isAdded()) {
            if (tagListFragment instanceof PageContent) {
                Bundle bundle = new Bundle();
                // The cast needs getTagList to return an ArrayList whose items are Parcelable, or
                // it throws ClassCastException.
                bundle.putParcelableArrayList("tag_list", (ArrayList<? extends Parcelable>) tagList);
                ((PageContent) tagListFragment).initData(bundle);
            }
        }
    }


    /**
     * Shows the current temperature followed by the degree sign on the right title button, sized
     * in pixels from bdp_12, with an icon chosen by weather code.
     */
    private void showWeather(WeatherRespEntity weatherRespEntity) {
        if (!ObjectUtils.isNull(weatherRespEntity)
                && ObjectUtils.isNotNull(titleBar)) {
            titleBar.setRightText(weatherRespEntity.getCurTemp() + "℃");
            titleBar.getRightTextButton().
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_12));
            WeatherIcons.setWeatherIcon(getContext(), weatherRespEntity.getCurWeatherCode(), titleBar.getRightTextButton());
        }

    }

    private void showHotSearchKeys(List<TagRespEntity> list) {
        // A null or empty list leaves the previous adapter in place, so hot tags from the cache
        // stay visible.
        if (!ObjectUtils.isNull(list) && list.size() != 0) {
            // A new adapter is made on each call and given this fragment, so the fragment's
            // LoadingView methods are available to it.
            TagListAdapter adapter = new TagListAdapter(getContext(), this);
            adapter.getDataList().clear();
            adapter.getDataList().addAll(list);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hotSearchList.setLayoutManager(manager);
            hotSearchList.setAdapter(adapter);
        }
    }

    private RelativeLayout rootContainer;

    /**
     * Looks up every view once; tagListFragment comes from the child fragment manager, so the
     * layout must declare that fragment with this id.
     */
    private void bindViews(View rootView) {
        rootContainer = (RelativeLayout) rootView.findViewById(R.id.rel_container);
        toolBarFrame = (FrameLayout) rootView.findViewById(R.id.frl_tool_bar);
        searchEdit = (ClearEditText) rootView.findViewById(R.id.cet_search_interest);
        hotSearchList = (RecyclerView) rootView.findViewById(R.id.rcv_hot_search_key);
        nearEventLayout = (RelativeLayout) rootView.findViewById(R.id.rl_near_event);
        nearPeopleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_near_people);
        sameInterestLayout = (RelativeLayout) rootView.findViewById(R.id.rl_same_interest);
        interestSquareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_interest_square);
        tagListFragment = getChildFragmentManager().findFragmentById(R.id.frg_tag_list);
        rootScrollView = (BorderScrollView) rootView.findViewById(R.id.bsv_discovery_root);
        backgroundImage = (ImageView) rootView.findViewById(R.id.imv_bg);
        nearPeopleLinear = (LinearLayout) rootView.findViewById(R.id.lin_near_people);
        sameInterestLinear = (LinearLayout) rootView.findViewById(R.id.lin_same_interest);
        pullRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pull_content);
        nearAndInterestLayout = (LinearLayout) rootView.findViewById(R.id.lin_near_and_interest);
        editContentLayout = (RelativeLayout) rootView.findViewById(R.id.rel_edit_content);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.lin_content);
        liveLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live);
        // Both pull and load-more are reset to idle at once, so pulling triggers no reload.
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
            }
        });

        liveLayout.setOnClickListener(this);
        rootView.findViewById(R.id.rl_club).setOnClickListener(this);


        // The field cannot take focus, so a tap fires its click listener and opens the tag list
        // page instead of the keyboard.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);

    }

    /**
     * Must run after bindViews, since it uses liveLayout and tagListFragment.
     */
    private void initData() {
        areaId = AppConfigUtil.getCityCode();
        cityName = AppConfigUtil.getCityName();
        windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(getActivity());

        // The receiver is registered before the location service starts, so the broadcast the
        // service sends is not missed.
        registerLocationReceiver();
        startLocationService("action_location");

        // The result is used only if resumed is true when the reply arrives, which is normally
        // after onResume.
        fetchPopupAd();

        // Starts with the panel GONE, so isPanelHidden is true at first; the cast here has no
        // PageContent check.
        if (ObjectUtils.isNotNull(((PageContent) tagListFragment).getContentView())){
            ((PageContent) tagListFragment).getContentView().setVisibility(View.GONE);
        }

        // A flag of 1 shows the live tile; any other value hides it.
        if (AppConfigUtil.getHideLiveFlag() == 1) {
            liveLayout.setVisibility(View.VISIBLE);
        } else {
            liveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the top of the visible display frame, which is 0 before the window is laid out; it then
     * reads the status_bar_height dimen through reflection and returns 0 if that fails too.
     */
    private int getStatusBarHeight(Context ctx) {
        int statusBarHeight = 0;
        Rect localRect = new Rect();
        ((Activity) ctx).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        statusBarHeight = localRect.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int resId = Integer.parseInt(localClass
                        .getField("status_bar_height").get(localObject)
                        .toString());
                statusBarHeight = ctx.getResources()
                        .getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * The search field and its container both open the tag list page; the tiles use this
     * fragment's onClick.
     */
    private void bindListeners() {
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTagListPage();
            }
        });
        editContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openTagListPage();
            }
        });
        nearEventLayout.setOnClickListener(this);
        nearPeopleLayout.setOnClickListener(this);
        sameInterestLayout.setOnClickListener(this);
        interestSquareLayout.setOnClickListener(this);
        nearPeopleLinear.setOnClickListener(this);
        sameInterestLinear.setOnClickListener(this);

        // Returns false, so touches are never consumed and the scroll view handles them as usual.
        rootScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Builds a new title bar with the city name on the left and a picker launch on tap; the back
     * image stays hidden until toggleTitleMode shows it.
     */
    private void setupTitleBar() {
        titleBar = new CenterTitleBar(getContext());

        titleBar.setTitle(R.string.in_step);
        titleBar.setLeftText(cityName);
        titleBar.setLeftTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        SelectCityActivity.class);

                // Started from the activity with request code 0, so the picked address comes back
                // through the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 0);
            }
        });
        titleBar.initBackButton();
        titleBar.setLeftImage(com.obrania.R.drawable.btn_return);
        titleBar.getLeftImageButton().setVisibility(View.GONE);
        titleBar.setLeftImageOnClickListener(new View.OnClickListener() {
            // The only action here is an early return when there is no activity.
            @Override
            public void onClick(View v) {
                if(ObjectUtils.isNull(getActivity())){
                    return;
                }
            }
        });

        WeatherIcons.setArrowIcon(getContext(), titleBar.getLeftTextButton());
        // Clears the frame first, so a second initView replaces the bar instead of stacking
        // another one.
        toolBarFrame.removeAllViews();
        toolBarFrame.addView(titleBar);
    }



    /**
     * Posts an empty JSON body; the reply's type picks the popup: 1 shows an open dialog and 2
     * shows an invited fragment that also gets the amount.
     */
    private void fetchPopupAd() {
        JSONObject object = new JSONObject();
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.RED_PACKET_INFO, object.toString(),
                new ApiCallback<RedPacketInfo>(RedPacketInfo.class) {
                    @Override
                    public boolean onSuccess(RedPacketInfo redPacketInfo) {
                        // Skips the popup when detached, when there is no data, or once state has
                        // been saved; returning false marks the reply as not handled.
                        if (getActivity() != null && redPacketInfo != null && resumed) {
                            if (redPacketInfo.getType() == 1) {
                                RedPacketOpenDialog.newInstance(getContext(), redPacketInfo.getTitle(), redPacketInfo.getReceiveUrl())
                                        .showByManager(getChildFragmentManager());
                            } else if (redPacketInfo.getType() == 2) {
                                RedPacketInvitedFragment.newInstance(getContext(), redPacketInfo.getTitle(), redPacketInfo.getMoney(), redPacketInfo.getReceiveUrl())
                                        .showByManager(getChildFragmentManager());
                            }

                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
    }


    /**
     * Reacts to the location broadcast, either storing the located city when none is stored yet or
     * offering to switch cities.
     */
    class LocationReceiver extends BroadcastReceiver {

        private LocationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; the filter registers only this one.
            if ("action_location".equals(intent.getAction()) && intent != null) {
                PlaceBase place = (PlaceBase) intent.getSerializableExtra("extra_object");
                if (place != null) {
                    // The located area is saved to the live profile before any city comparison.
                    LiveNavigator.getInstance().saveUserProfile(place.getArea_id(), place.getName());
                    if (!TextUtils.isEmpty(AppConfigUtil.getCityCode())) {
                        //判断切换到另一个城市
                        long timeInterval = PreferenceHelper.getInstance().getLong("TIME_LAST_SHOW_LOCATION_DIALOG", 0L);
                        // 43200000 ms is 12 hours; the prompt opens only when 12 hours have passed
                        // since the last one and the located area differs from the stored code.
                        if ((System.currentTimeMillis() - timeInterval) > 43200000L
                                && !TextUtils.equals(AppConfigUtil.getCityCode(), place.getArea_id())) {
                            // The time is stored before the screen opens, so repeated broadcasts
                            // within 12 hours do not open it again.
                            PreferenceHelper.getInstance().putLong("TIME_LAST_SHOW_LOCATION_DIALOG",
                                    System.currentTimeMillis());
                            Intent intent1 = new Intent(getContext(), ChangeCityActivity.class);
                            intent1.putExtra("extra_object", place);
                            getActivity().startActivity(intent1);
                        }
                    } else {
                        //保存定位到的城市信息
                        AppConfigUtil.setCityCode(place.getArea_id());
                        AppConfigUtil.setCityName(place.getName());
                    }
                }
            }
        }
    }

    /**
     * 注册定位广播
     */
    private void registerLocationReceiver() {
        // Registers only once; from Android 13 (TIRAMISU) the receiver is marked not exported, so
        // other apps' broadcasts do not reach it.
        IntentFilter intentFilter = null;
        if (locationReceiver == null) {
            locationReceiver = new LocationReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("action_location");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(locationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(locationReceiver, intentFilter);
            }
        }
    }

    private void unregisterLocationReceiver() {
        if (locationReceiver != null) {
            // Called from onDestroy, matching the register call made in initView.
            getContext().unregisterReceiver(locationReceiver);
        }
    }

    /**
     * 启动定位服务
     */
    private void startLocationService(String action) {
        // Asks ConfigService to run with the given action; initData passes the same action the
        // receiver listens for.
        Intent intent = new Intent(getContext(), ConfigService.class);
        intent.setAction(action);
        getContext().startService(intent);
    }


    /**
     * Opens the tag list page in DiscoveryActivity, passing the fragment class name and a bundle
     * with the current tag list.
     */
    private void openTagListPage() {
        if (!ObjectUtils.isNull(getActivity())) {
            Bundle bundle = new Bundle();
            // tagList is null until data has been applied, so the page may receive a null list.
            bundle.putParcelableArrayList("tag_list", (ArrayList<? extends Parcelable>) tagList);

            Intent intent = new Intent(getActivity(), DiscoveryActivity.class);
            intent.putExtra("FRG_NAME", DiscoveryTagListFragmentNewTwo.class.getName());
            intent.putExtra("FRG_BUNDLE", bundle);
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cleared here rather than in onPause, so fetchPopupAd stops showing popups once state is
        // saved, until the next onResume.
        resumed = false;
    }


}
