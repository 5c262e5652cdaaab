/*
 * Sets up a discovery screen that switches between a people list, a swipe-card view and a one-time
 * guide inside one container. At creation it reads the caller's extras, builds a FiterInfo from
 * them, from the stored sex preferences and from the current city, and then shows the guide on
 * first launch or the list otherwise. The two fragments are created here, share this activity's
 * filter through getFilterInfo, and call back into showCard, refresh or refreshPeopleList to
 * change which view is visible. The filter is replaced when a started screen returns RESULT_OK,
 * and every activity result is also passed on to the attached fragments.
 */
package com.nordenex.hepaiandroid.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.personal.FiterInfo;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;

import java.io.Serializable;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppConfigUtil;
import unnamed.CardSearchFragment;
import unnamed.DragCardGuideFragment;
import unnamed.DragCardsFragment;
import unnamed.PreferenceHelper;
import unnamed.PrefsReflector;
import unnamed.Refreshable2;

/**
 * 拖拽卡片的discovery
 */

public class DragCardsActivity extends MyBaseActivity implements Refreshable2 {
    /**
     * Preference group that holds the two enlarge flags and both stored sex filters read in
     * initData.
     */
    public static final String DRAG_CARD_PREFS = "key_drag_card";
    //小省级
    public static final String IS_ENLARGE_PROVINCE = "is_enlarge_province";
    //大国家级
    public static final String IS_ENLARGE_COUNTRY = "is_enlarge_country";
    /**
     * The fragment now visible in R.id.flInviteFragment; switchFragment compares against it so
     * that asking for the visible fragment again does nothing.
     */
    private Fragment currentFragment;
    private DragCardsFragment cardsView;
    private CardSearchFragment peopleListView;
    public static final String EXTRA_SORT_TYPE = "extra_sort_type";
    public static final String EXTRA_FROM_TAG = "extra_from_tag";
    public static final String EXTRA_TAG_FROM_TYPE = "extra_tag_from_type";
    public static final String EXTRA_FILTER_TAG_LIST = "extra_filter_tag_list";
    public static final String SEX_FILTER_KEY = "KEY_FITER_SEX";
    public static final String NEAR_SEX_FILTER_KEY = "KEY_FILTER_SEX_NEAR";
    public static final String HAS_AVATAR = "has_avatar";
    public static final String HAS_PROFILE = "has_profile";
    public static final String HAS_PROFILE_NUMBER = "has_profile_number";
    public static final int TAG_TYPE_5 = 5;
    public static final int TAG_TYPE_MATCH_SAME_LIKE = 3;
    public static final int TAG_TYPE_NEARBY = 4;

    /**
     * Shared filter state: built in initData, replaced in onActivityResult or setFilterInfo, and
     * read by showCard for its review_pass value.
     */
    private FiterInfo filterInfo;
    private String fromTag;//来自哪个tag
    private int sortType;
    private int filterTagType;
    private String filterTagList;
    public static final int TAG_TYPE_1 = 1;
    public static final int TAG_TYPE_2 = 2;
    public static final int TAG_TYPE_6 = 6;

    /**
     * Preference flag for the guide; it is set to true the first time the guide is shown, so the
     * guide appears only once for each installation's preferences.
     */
    private final String  GUID_KEY = "DRAG_CARD_GUID";
    public static final int REQUEST_CODE = 55;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the cards and the search screen draw their own title bar
        setToolbarVisibility(View.GONE);
        // Must run before initData, which reads fromTag, sortType, filterTagType and filterTagList
        // to build the titles and the filter.
        readIntentExtras();
        initData();
        setCompStatus(CompStatus.CONTENT);
        onContentReady();
    }

    /**
     * Copies the four caller extras into fields; fromTag and filterTagList stay null when absent,
     * and sortType becomes -1, which initData treats as not set.
     */
    private void readIntentExtras() {
        fromTag = getIntent().getStringExtra(EXTRA_FROM_TAG);
        sortType = getIntent().getIntExtra(EXTRA_SORT_TYPE, -1);
        // When the caller passes no tag type, TAG_TYPE_NEARBY is used, so the nearby sex rule
        // below applies by default.
        filterTagType = getIntent().getIntExtra(EXTRA_TAG_FROM_TYPE, TAG_TYPE_NEARBY);
        filterTagList = getIntent().getStringExtra(EXTRA_FILTER_TAG_LIST);
    }

    private void initData() {
        // Both enlarge flags are reset to false on every creation, so a new screen starts without
        // any earlier enlargement.
        PrefsReflector.put(DRAG_CARD_PREFS, IS_ENLARGE_PROVINCE, false);
        PrefsReflector.put(DRAG_CARD_PREFS, IS_ENLARGE_COUNTRY, false);
        cardsView = new DragCardsFragment(DragCardsActivity.this);
        peopleListView = new CardSearchFragment(DragCardsActivity.this);

        // filterInfo is null on a fresh activity unless setFilterInfo ran first, so an existing
        // filter is kept and otherwise a new one is made.
        if (filterInfo == null) {
            filterInfo = new FiterInfo();
        }
        // With -1 (no extra) the FiterInfo keeps its own default sort.
        if (sortType != -1) {
            filterInfo.setSort_type(sortType);
        }
        // A non-empty tag name becomes the title of both views; without one, the list title
        // depends on the tag type: 3 and 4 each have their own title, and any other type shares
        // the card title.
        if (!TextUtils.isEmpty(fromTag)) {
            cardsView.setTitle(fromTag);
            peopleListView.setTitle(fromTag);
        }else{
            cardsView.setTitle("兴趣相投");
            if (filterTagType == TAG_TYPE_MATCH_SAME_LIKE) {
                peopleListView.setTitle("匹配同好");
            } else if (filterTagType == TAG_TYPE_NEARBY) {
                peopleListView.setTitle("附近的人");
            }else{
                peopleListView.setTitle("兴趣相投");
            }
        }

        // The tag name is wrapped in an InteretTab so that the filter carries it as the filtering
        // tag, not just as a title.
        if (!TextUtils.isEmpty(fromTag)) {
            InteretTab interetTab = new InteretTab();
            interetTab.setTag_name(fromTag);
            //添加fromtag
            filterInfo.setFilter_tag(interetTab);
        }
        filterInfo.setFilter_tag_type(filterTagType);
        filterInfo.setFilter_tag_list(filterTagList);
        filterInfo.setFilter_area_id(AppConfigUtil.getCityCode());
        filterInfo.setCtiyName(AppConfigUtil.getCityName());
        filterInfo.setIs_filter(1);

            // A stored sex choice wins when it is anything but -1. For nearby with none stored,
            // the current user's sex is swapped: a user with sex 1 gets filter sex 2, a user with
            // sex 2 gets 1, and any other value gives 0. Other tag types fall back to 0 instead.
            if (filterTagType == TAG_TYPE_NEARBY) {
                int sex = (int) PrefsReflector.get(DRAG_CARD_PREFS, NEAR_SEX_FILTER_KEY, -1);
                if (sex == -1) {
                    int currentUserSex = AccountManager.getInstance().getCurrentUser().getSex();
                    switch (currentUserSex){
                        case 1:
                            filterInfo.setSex(2);
                            break;
                        case 2:
                            filterInfo.setSex(1);
                            break;
                        default:
                            filterInfo.setSex(0);
                            break;
                    }
                }else{
                    filterInfo.setSex(sex);
                }

            }else{
                int sex = (int) PrefsReflector.get(DRAG_CARD_PREFS, SEX_FILTER_KEY, -1);
                if (sex == -1) {
                    filterInfo.setSex(0);
                }else{
                    filterInfo.setSex(sex);
                }
            }

        // The flag is written before the guide is shown, so it counts as seen even if the user
        // leaves at once.
        if (!PreferenceHelper.getInstance().getBoolean(GUID_KEY, false)) {
            PreferenceHelper.getInstance().putBoolean(GUID_KEY, true);
            Fragment fragment = Fragment.instantiate(this, DragCardGuideFragment.class.getName());
            switchFragment(fragment);
        }else{
            switchFragment(peopleListView);
        }



    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied from a
        // container.
        View view = inflater.inflate(R.layout.activity_discovery_drag_card , null);
        return view;
    }

    /**
     * Hides the old fragment, adds the new one to R.id.flInviteFragment only if it is not attached
     * yet, then shows it, so fragments that were switched away from stay attached and keep their
     * state. commitAllowingStateLoss lets this run after the state has been saved without
     * throwing.
     */
    private void switchFragment(Fragment nextFragment) {
        if (nextFragment != currentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment oldFragment = currentFragment;
            currentFragment = nextFragment;
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            if (!currentFragment.isAdded()) {
                transaction.add(R.id.flInviteFragment, nextFragment);
            }
            transaction.show(currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Set from onPause and onResume; while true, showCard ignores new card data.
     */
    private boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Called with new card data; does nothing while the activity is paused. A review_pass of 1
     * calls showCards with true and sets one fallback title, any other value calls it with false
     * and sets another; a non-empty fromTag overrides both titles. The card view is then brought
     * to the front.
     */
    public void showCard(DragCardsActivity.CardPeopleInfo cardPeopleInfo) {
        //在后台时不更新
        if(!paused){
            switch (getFilterInfo().getReview_pass()){
                case 1:
                    cardsView.showCards(cardPeopleInfo,true);
                    if (!TextUtils.isEmpty(fromTag)) {
                        cardsView.setTitle(fromTag);
                        peopleListView.setTitle(fromTag);
                    }else{
                        cardsView.setTitle("各有所好");
                        peopleListView.setTitle("各有所好");
                    }

                    break;
                default:
                    cardsView.showCards(cardPeopleInfo,false);

                    if (!TextUtils.isEmpty(fromTag)) {
                        cardsView.setTitle(fromTag);
                        peopleListView.setTitle(fromTag);
                    }else{
                        cardsView.setTitle("兴趣相投");
                        peopleListView.setTitle("兴趣相投");
                    }
                    break;
            }
            switchFragment(cardsView);
        }



    }

    /**
     * Serializable profile of a single user, with a list of image entries, carried inside
     * CardPeopleInfo.
     */
    public class UserInfo implements Serializable {
        private String user_nickname;
        private int sex;
        private int age;
        private int completeness;//完成度
        private String user_pic;
        private int vip;
        private List<Image> images;

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getCompleteness() {
            return completeness;
        }

        public void setCompleteness(int completeness) {
            this.completeness = completeness;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public List<Image> getImages() {
            return images;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        public class Image implements Serializable{
            private String p;

            public String getP() {
                return p;
            }

            public void setP(String p) {
                this.p = p;
            }
        }
    }

    /**
     * On RESULT_OK the returned "extra_fiterinfo" replaces the whole filter, the list refreshes
     * its filter, the card view gets the new filter text, and the list is shown. The result is
     * then passed to every attached fragment, whatever the code, and a result code of 555 also
     * closes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            filterInfo = (FiterInfo) data.getSerializableExtra("extra_fiterinfo");
            peopleListView.refreshFilter();
            cardsView.updateFilterText(filterInfo);
            switchFragment(peopleListView);
        }

        for(Fragment fragment : getSupportFragmentManager().getFragments()){
            if(fragment != null){
                fragment.onActivityResult(requestCode,resultCode, data);
            }
        }
        if(resultCode == 555){
            finish();
        }
    }

    /**
     * Refreshable2 callback: refreshFilter on the list and then show it, unlike refreshPeopleList,
     * which resets the list's request parameters.
     */
    @Override
    public void refresh() {
        peopleListView.refreshFilter();
        switchFragment(peopleListView);
    }

    public void refreshPeopleList(){
        peopleListView.resetRequestParams();
        switchFragment(peopleListView);
    }

    public FiterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(FiterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    public CardSearchFragment getPeopleList(){
        return peopleListView;
    }


    /**
     * Server reply for one round of cards, with counts, flags, limits and the list of people,
     * passed through showCard to the card fragment.
     */
    public static class CardPeopleInfo implements Serializable {
        private int favor_count;
        private int pass_count;

        private int is_filter;
        private List<CardPeople> list;
        private int has_tags;
        private UserInfo userInfo;
        private int has_avatar;
        private int has_profile;
        private int is_friend_max;
        private int today_interest_max;
        private int today_interest_num;
        private int show_zhima_button;
        private int show_vip_button;
        private String max_title;

        public String getMax_title() {
            return max_title;
        }

        public void setMax_title(String max_title) {
            this.max_title = max_title;
        }

        public int getShow_vip_button() {
            return show_vip_button;
        }

        public void setShow_vip_button(int show_vip_button) {
            this.show_vip_button = show_vip_button;
        }

        public int getShow_zhima_button() {
            return show_zhima_button;
        }

        public void setShow_zhima_button(int show_zhima_button) {
            this.show_zhima_button = show_zhima_button;
        }

        public int getToday_interest_max() {
            return today_interest_max;
        }

        public void setToday_interest_max(int today_interest_max) {
            this.today_interest_max = today_interest_max;
        }

        public int getToday_interest_num() {
            return today_interest_num;
        }

        public void setToday_interest_num(int today_interest_num) {
            this.today_interest_num = today_interest_num;
        }

        public int getIs_friend_max() {
            return is_friend_max;
        }

        public void setIs_friend_max(int is_friend_max) {
            this.is_friend_max = is_friend_max;
        }

        public int getHas_avatar() {
            return has_avatar;
        }

        public void setHas_avatar(int has_avatar) {
            this.has_avatar = has_avatar;
        }

        public int getHas_profile() {
            return has_profile;
        }

        public void setHas_profile(int has_profile) {
            this.has_profile = has_profile;
        }

        public int getFavor_count() {
            return favor_count;
        }

        public void setFavor_count(int favor_count) {
            this.favor_count = favor_count;
        }

        public int getPass_count() {
            return pass_count;
        }

        public void setPass_count(int pass_count) {
            this.pass_count = pass_count;
        }

        public int getIs_filter() {
            return is_filter;
        }

        public void setIs_filter(int is_filter) {
            this.is_filter = is_filter;
        }

        public List<CardPeople> getList() {
            return list;
        }

        public void setList(List<CardPeople> list) {
            this.list = list;
        }

        public int getHas_tags() {
            return has_tags;
        }

        public void setHas_tags(int has_tags) {
            this.has_tags = has_tags;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
