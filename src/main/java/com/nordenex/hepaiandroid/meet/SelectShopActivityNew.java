/*
 * Lets the user pick a shop of one type and returns the chosen shop to the caller. requestData
 * fetches the first page of shops plus filter metadata, parses the metadata into shopInfo, and
 * shows either a shortcut grid or the filtered list; both are fragments swapped into two
 * containers, only one visible at a time. Three tabs open full-screen popups for category, sort
 * and business area. Each pick is written into shopInfo's selected values, turned into a fresh
 * ShopParams by applyFilter and handed to ShopFilterFragment, which reloads. Tapping a shop opens
 * the detail screen for a result, and a shop sent back from there finishes this screen with that
 * shop as its result.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;
import com.nordenex.hepaiandroid.common.view.MyGridLayoutManager;
import com.nordenex.hepaiandroid.meet.dao.CategoryInfo;
import com.nordenex.hepaiandroid.meet.dao.CategoryInfoNew;
import com.nordenex.hepaiandroid.meet.dao.Shop;
import com.nordenex.hepaiandroid.meet.dao.ShopInfoNew;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.DataPager;
import unnamed.DataPagerImpl;
import unnamed.DensityUtil;
import unnamed.DividerItemDecoration;
import unnamed.HttpClient;
import unnamed.MorePopupWindow;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.ShopFilterFragment;
import unnamed.ShopShortCutFragment;
import unnamed.ShortCutAdapter;
import unnamed.SubCategoryAdapter;
import unnamed.CategoryTabAdapter;
import unnamed.CategorySubTabAdapter;
import unnamed.MainDistrictTabAdapter;
import unnamed.DistrictTabAdapter;
import unnamed.SubSortTabAdapter;
import unnamed.ToastUtils2;

/**
 * 选择拼约场所
 */
public class SelectShopActivityNew extends MyDataActivity implements View.OnClickListener, ShopFilterFragment.OnFilteredShopClickListener, SubCategoryAdapter.OnCategoryClickListener {
    private final String TAG = SelectShopActivityNew.class.getSimpleName();
    /**
     * Intent key for the shop type code that initData reads; when the extra is missing the type
     * defaults to 1.
     */
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * Given to HttpClient in requestData; onSuccess then reads the raw response data object back
     * from it to build shopInfo.
     */
    DataPager<Shop> dataPager = new DataPagerImpl<>(Shop.class);
    private LinearLayout tabOneLayout;
    private LinearLayout tabTwoLayout;
    private LinearLayout tabThreeLayout;
    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView tabThreeText;
    private ImageView tabOneArrow;
    private ImageView tabTwoArrow;
    private ImageView tabThreeArrow;
    /**
     * One open flag per tab, indexed like currentTab: 0 category, 1 sort, 2 business area. A flag
     * is true only while that tab's popup is meant to be showing.
     */
    private boolean[] tabExpanded = new boolean[3];
    /**
     * -1 until the first tab tap, and resetTabState does nothing while it is -1. It is never set
     * back to -1, so after the first tap it always names the last tab tapped.
     */
    private int currentTab = -1;
    private RecyclerView mainCategoryRecycler;
    private RecyclerView subCategoryRecycler;
    private CategoryTabAdapter categoryAdapter;
    private CategorySubTabAdapter subCategoryAdapter;
    private RecyclerView subDistrictRecycler;
    private MainDistrictTabAdapter mainDistrictAdapter;
    private RecyclerView mainDistrictRecycler;
    private EditText searchEditText;
    private DistrictTabAdapter districtAdapter;
    private RecyclerView sortRecycler;
    private SubSortTabAdapter sortAdapter;
    /**
     * Replaced by initPopuWindow every time a popup is built, so it only refers to the most
     * recently opened popup. It stays null until the first tab tap.
     */
    private MorePopupWindow popupWindow;
    private View contentView;
    /**
     * Kept in a field so the district popup's pre-draw listener can cap its height. It is rebuilt
     * each time the district popup is built.
     */
    private MyGridLayoutManager districtLayoutManager;

    /**
     * Display names indexed by type code, used for the title and the search hint. Index 0 is the
     * fallback entry, and several codes share the same name.
     */
    private static final String[] TYPE_NAMES = new String[]{"全部", "餐厅", "看电影", "KTV", "酒吧", "场馆", "旅游", "棋牌室", "场馆", "场馆", "场馆", "场馆", "展会", "聚会", "其他", "场馆"};

    /**
     * Out-of-range codes fall back to entry 0 instead of throwing. With the 16 entries shown, type
     * 3 returns entry 3, while type -1 or type 20 returns entry 0.
     */
    public static String getTypeName(int type) {
        if (type < 0 || type >= TYPE_NAMES.length) {
            return TYPE_NAMES[0];
        }
        return TYPE_NAMES[type];
    }

    /**
     * 筛选参数
     */
    public class ShopParams implements Serializable {
        /**
         * Filter payload passed to ShopFilterFragment.setParams. Its field names follow the
         * server's parameter names. Every string field starts as an empty string except
         * filter_area_id, which stays null unless set. applyFilter and the search action build a
         * new instance each time instead of editing the last one.
         */
        private int type;
        private int sub_type;
        private String category_shortcut = "";
        private String cat_id = "";
        private String subcat_id = "";
        private String district_id = "";
        private String biz_area_id = "";
        private String filter_area_id;
        private String sort_type = "";
        private String keyword = "";

        public String getSort_type() {
            return sort_type;
        }

        public void setSort_type(String sort_type) {
            this.sort_type = sort_type;
        }

        public String getFilter_area_id() {
            return filter_area_id;
        }

        public void setFilter_area_id(String filter_area_id) {
            this.filter_area_id = filter_area_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSub_type() {
            return sub_type;
        }

        public void setSub_type(int sub_type) {
            this.sub_type = sub_type;
        }

        public String getCategory_shortcut() {
            return category_shortcut;
        }

        public void setCategory_shortcut(String category_shortcut) {
            this.category_shortcut = category_shortcut;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getSubcat_id() {
            return subcat_id;
        }

        public void setSubcat_id(String subcat_id) {
            this.subcat_id = subcat_id;
        }

        public String getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
        }

        public String getBiz_area_id() {
            return biz_area_id;
        }

        public void setBiz_area_id(String biz_area_id) {
            this.biz_area_id = biz_area_id;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Filter metadata parsed from the first response: the category, sort and area lists plus the
     * three current selections that the tabs show and applyFilter reads. It is null until
     * requestData succeeds.
     */
    private ShopInfoNew shopInfo;

    /**
     * initViews must run first because initData writes the search hint into searchEditText.
     * initTitle runs last because it reads the type that initData sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initTitle();
    }

    /**
     * Both come from the launching intent: type defaults to 1 and subType to -1. They go into
     * every request and every ShopParams built here.
     */
    private int type;
    private int subType;
    /**
     * Every place in this activity that changes these two containers shows one and hides the
     * other. contentLayout holds the filtered shop list, and shortcutLayout holds the shortcut
     * grid.
     */
    private FrameLayout contentLayout;
    private FrameLayout shortcutLayout;
    /**
     * Attached once in initData and reused for every later reload. Only its params change after
     * that.
     */
    private ShopFilterFragment shopFilterFragment;
    private ShopShortCutFragment shopShortCutFragment;

    /**
     * With no extras, type is 1 and subType is -1, so the hint uses name entry 1. The filter
     * fragment is put into flContent before startLoading so it can receive the shops that
     * requestData delivers.
     */
    private void initData() {
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        subType = getIntent().getIntExtra("extra_sub_type", -1);
        searchEditText.setHint("请输入" + getTypeName(type) + "名称/商圈");
        shopFilterFragment = new ShopFilterFragment();
        shopFilterFragment.setListener(this);
        addFragment(R.id.flContent, shopFilterFragment);
        startLoading();
    }

    /**
     * The title is built from the same type name as the search hint, so an unknown type code shows
     * entry 0 in both.
     */
    protected void initTitle() {
        setTitle("选择" + getTypeName(type));
        clearTitleBar();
    }

    /**
     * Always asks for page 1 with is_first=1, along with type and sub_type. On success the shops
     * go to the filter fragment and the metadata becomes shopInfo. Until updateTabs runs inside
     * this success path, the tab and search listeners are not bound, so after an error those
     * controls do nothing even though the status switches to CONTENT.
     */
    @Override
    public void requestData() {
        RequestParams params = ApiUrls.createParams(this);
        params.put("page", "1");
        params.put("type", type + "");
        params.put("sub_type", subType + "");
        params.put("is_first", "1");
        // The HttpClient is built around dataPager so the response's data object can be read from
        // dataPager inside onSuccess.
        HttpClient client = new HttpClient(this, dataPager);
        client.get(ApiUrls.SHOP_LIST,
                params, new ResponseCallback2<List<Shop>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<Shop> shops) {
                        // A null list skips the fragment update, but the metadata below is still
                        // parsed.
                        if (shops != null) {
                            shopFilterFragment.showShops(shops);
                        }
                        // The JSON object is turned back into a string and parsed by Gson into
                        // ShopInfoNew, so its keys must match ShopInfoNew's field names.
                        JSONObject o = dataPager.getDataObject();
                        Gson gson = new Gson();
                        shopInfo = gson.fromJson(o.toString(), ShopInfoNew.class);
                        if (shopInfo != null) {
                            // A non-empty shortcut list switches to the shortcut screen. Otherwise
                            // the list screen is shown, with the keyword the server returned
                            // placed in the search box.
                            if (shopInfo.getCategory_shortcut() != null
                                    && shopInfo.getCategory_shortcut().size() > 0) {//如果有快捷方式
                                showShortcuts(shopInfo.getCategory_shortcut());
                            } else {//如果没有快捷方式
                                contentLayout.setVisibility(View.VISIBLE);
                                shortcutLayout.setVisibility(View.GONE);
                                searchEditText.setText(shopInfo.getKeyword());
                            }
                            // Runs in both branches so the tab labels and all tab and search
                            // listeners exist once metadata has arrived.
                            updateTabs();
                        }
                        setCompStatus(CompStatus.CONTENT);
                    }

                    @Override
                    public void onError(Throwable throwable, int errno, String strMsg) {
                        super.onError(throwable, errno, strMsg);
                        // Errors still leave the loading state, with shopInfo unchanged.
                        setCompStatus(CompStatus.CONTENT);
                    }
                }
        );
    }

    /**
     * 显示快捷键
     */
    private void showShortcuts(List<CategoryInfoNew> categoryShortcut) {
        // Each call creates a new shortcut fragment and replaces whatever flShortcutContent held.
        // A shortcut tap calls selectCategory with shortcut set to true, so the tapped item's own
        // cat_id is used and is later sent as category_shortcut rather than cat_id.
        shopShortCutFragment = new ShopShortCutFragment(categoryShortcut);
        addFragment(R.id.flShortcutContent, shopShortCutFragment);
        contentLayout.setVisibility(View.GONE);
        shortcutLayout.setVisibility(View.VISIBLE);
        shopShortCutFragment.setListener(new ShortCutAdapter.OnShortCutClickListener() {
            @Override
            public void onClick(View v, CategoryInfoNew.SubCategory subCategory) {
                if (subCategory != null) {
                    selectCategory(subCategory, true);
                }
            }
        });
        contentLayout.setVisibility(View.GONE);
        shortcutLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 选择分类
     */
    private void selectCategory(CategoryInfoNew.SubCategory subCategory, boolean shortcut) {
        // shopInfo is set here, because both callers are wired only after a successful response.
        // If the response had no selected category, one is created first. For a shortcut, cat_id
        // comes from the tapped item. For a popup tap, it comes from the main category last shown
        // in the popup (the field this.selectedCategory, not the local of the same name). If
        // neither applies, the old cat_id is kept.
        if (shopInfo.getCategory_list_selected() == null) {
            shopInfo.setCategory_list_selected(new CategoryInfoNew.SubCategory());
        }
        CategoryInfoNew.SubCategory selectedCategory = shopInfo.getCategory_list_selected();
        if (shortcut) {
            selectedCategory.setCat_id(subCategory.getCat_id());
        } else if (this.selectedCategory != null) {
            selectedCategory.setCat_id(this.selectedCategory.getCat_id());
        }
        selectedCategory.setSubcat_id(subCategory.getSubcat_id());
        selectedCategory.setSubcat_name(subCategory.getSubcat_name());
        updateTabs();
        applyFilter(shortcut);
    }

    /**
     * 选择商圈
     */
    private void selectBizArea(ShopInfoNew.DistrictInfo biz_area) {
        // Creates the selected area if the response had none. The district id is taken from
        // selectedMainDistrict, which is set when the area popup opens or a main district is
        // tapped. The area id and name come from the tapped business area. The filter is then
        // applied as a non-shortcut.
        if (shopInfo.getBiz_area_selected() == null) {
            shopInfo.setBiz_area_selected(new ShopInfoNew.DistrictInfo());
        }
        ShopInfoNew.DistrictInfo selectedBizArea = shopInfo.getBiz_area_selected();
        if (selectedMainDistrict != null) {
            selectedBizArea.setDistrict_id(selectedMainDistrict.getDistrict_id());
        }
        selectedBizArea.setBiz_area_id(biz_area.getBiz_area_id());
        selectedBizArea.setBiz_area_name(biz_area.getBiz_area_name());
        updateTabs();
        applyFilter(false);
    }

    /**
     * 应用筛选
     */
    private void applyFilter(boolean shortcut) {
        // Builds new params from type, subType and the three stored selections. No keyword is
        // copied, so a previous text search is dropped once a tab filter is applied. Example: with
        // shortcut true and a selection of cat "5", subcat "12", the result is category_shortcut
        // "5", cat_id "", subcat_id "12".
        shopParams = new ShopParams();
        shopParams.setType(type);
        shopParams.setSub_type(subType);
        CategoryInfoNew.SubCategory category_list_selected = shopInfo.getCategory_list_selected();
        if (category_list_selected != null) {
            // The shortcut flag decides which request field receives the category id; the other
            // one stays empty.
            if (shortcut) {
                shopParams.setCategory_shortcut(category_list_selected.getCat_id());
            } else {
                shopParams.setCat_id(category_list_selected.getCat_id());
            }
            shopParams.setSubcat_id(category_list_selected.getSubcat_id());
        }
        // Both area ids come from the same stored selection, so picking an area replaces any
        // district chosen earlier.
        if (shopInfo.getBiz_area_selected() != null) {
            shopParams.setBiz_area_id(shopInfo.getBiz_area_selected().getBiz_area_id());
            shopParams.setDistrict_id(shopInfo.getBiz_area_selected().getDistrict_id());
        }
        if (shopInfo.getSort_type_selected() != null) {
            shopParams.setSort_type(shopInfo.getSort_type_selected().getSort_type());
        }
        // The list container is forced visible so the reload is seen even if the shortcut screen
        // was showing.
        contentLayout.setVisibility(View.VISIBLE);
        shortcutLayout.setVisibility(View.GONE);
        shopFilterFragment.setParams(shopParams);
        shopFilterFragment.reload();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        // All views are looked up through contentView, so onCreateContentView must already have
        // inflated it when this runs.
        tabOneLayout = (LinearLayout) contentView.findViewById(R.id.llTabOne);
        tabTwoLayout = (LinearLayout) contentView.findViewById(R.id.llTabTwo);
        tabThreeLayout = (LinearLayout) contentView.findViewById(R.id.llTabThree);
        tabOneText = (TextView) contentView.findViewById(R.id.tvTabOne);
        tabTwoText = (TextView) contentView.findViewById(R.id.tvTabTwo);
        tabThreeText = (TextView) contentView.findViewById(R.id.tvTabThree);
        tabOneArrow = (ImageView) contentView.findViewById(R.id.ivTabOne);
        tabTwoArrow = (ImageView) contentView.findViewById(R.id.ivTabTwo);
        tabThreeArrow = (ImageView) contentView.findViewById(R.id.ivTabThree);
        contentLayout = (FrameLayout) contentView.findViewById(R.id.flContent);
        shortcutLayout = (FrameLayout) contentView.findViewById(R.id.flShortcutContent);
        searchEditText = (EditText) contentView.findViewById(R.id.etSearch);
    }

    /**
     * Uses replace, so any fragment already in the container is removed. The call is skipped if
     * the fragment manager is destroyed. commitAllowingStateLoss lets a commit from a late network
     * callback go through after state was saved, but such a change may be lost if the activity is
     * restored.
     */
    private void addFragment(int viewId, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(viewId, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Called from every updateTabs. Each set call replaces the previous listener instead of adding
     * another. On the search action, non-empty text builds params holding only type, subType and
     * the keyword, so category, sort and area are left out. Empty text only shows a toast. The
     * keyboard is hidden in both cases.
     */
    private void bindTabListeners() {
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(searchKey)) {
                        shopParams = new ShopParams();
                        shopParams.setType(type);
                        shopParams.setSub_type(subType);
                        shopParams.setKeyword(searchKey);
                        contentLayout.setVisibility(View.VISIBLE);
                        shortcutLayout.setVisibility(View.GONE);
                        shopFilterFragment.setParams(shopParams);
                        shopFilterFragment.reload();
                    } else {
                        ToastUtils2.showMessage("搜索内容不能为空");
                    }
                    hideKeyboard();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * A tab gets a label and is made visible only when its selection exists. A tab whose selection
     * is null keeps the visibility and text it had before.
     */
    private void updateTabs() {
        if (shopInfo.getCategory_list_selected() != null) {
            tabOneText.setText(shopInfo.getCategory_list_selected().getSubcat_name());
            tabOneLayout.setVisibility(View.VISIBLE);
        }
        if (shopInfo.getSort_type_selected() != null) {
            tabTwoText.setText(shopInfo.getSort_type_selected().getName());
            tabTwoLayout.setVisibility(View.VISIBLE);
        }
        if (shopInfo.getBiz_area_selected() != null) {
            tabThreeText.setText(shopInfo.getBiz_area_selected().getBiz_area_name());
            tabThreeLayout.setVisibility(View.VISIBLE);
        }
        bindTabListeners();
    }

    /**
     * Tapping the open tab closes its popup. Tapping another tab first resets the previous tab,
     * then opens the new one, and showPopup also dismisses the old popup. currentTab is assigned
     * only after showPopup, so that dismiss listener resets the previous tab, not the new one.
     * Example: tab 0 open, tap tab 1 → tab 0 arrow down and flag false, tab 1 flag true, arrow up,
     * and popup 1 shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTabOne:
                if (currentTab != 0) {
                    resetTabState();
                }
                // If the popup was closed by tapping outside, its dismiss listener already cleared
                // this flag, so the toggle opens the popup again instead of only flipping the
                // arrow.
                tabExpanded[0] = !tabExpanded[0];
                updateArrow(tabOneArrow, tabExpanded[0]);
                if (tabExpanded[0]) {
                    showPopup(0);
                } else {
                    popupWindow.dismiss();
                }
                currentTab = 0;
                break;
            case R.id.llTabTwo:
                if (currentTab != 1) {
                    resetTabState();
                }
                tabExpanded[1] = !tabExpanded[1];
                updateArrow(tabTwoArrow, tabExpanded[1]);
                if (tabExpanded[1]) {
                    showPopup(1);
                } else {
                    popupWindow.dismiss();
                }
                currentTab = 1;
                break;
            case R.id.llTabThree:
                if (currentTab != 2) {
                    resetTabState();
                }
                tabExpanded[2] = !tabExpanded[2];
                updateArrow(tabThreeArrow, tabExpanded[2]);
                if (tabExpanded[2]) {
                    showPopup(2);
                } else {
                    popupWindow.dismiss();
                }
                currentTab = 2;
                break;
        }
    }

    /**
     * Clears only the tab named by currentTab and leaves currentTab itself as it was. It runs both
     * from tab taps and from every popup dismissal.
     */
    public void resetTabState() {
        if (currentTab != -1) {
            if (currentTab == 0) {
                tabOneArrow.setBackgroundResource(R.drawable.pic_arrow_down);
            } else if (currentTab == 1) {
                tabTwoArrow.setBackgroundResource(R.drawable.pic_arrow_down);
            } else if (currentTab == 2) {
                tabThreeArrow.setBackgroundResource(R.drawable.pic_arrow_down);
            }
            tabExpanded[currentTab] = false;
        }
    }

    public void updateArrow(ImageView arrow, boolean expanded) {
        if (expanded) {
            arrow.setBackgroundResource(R.drawable.pic_arrow_up);
        } else {
            arrow.setBackgroundResource(R.drawable.pic_arrow_down);
        }
    }

    /**
     * Each call builds a new popup view and new adapters, then fills them from shopInfo. The
     * highlighted entry is the one matching the stored selection, or index 0 when it is not found.
     * The popup is always anchored under tabOneLayout with a 1dp gap, whichever tab opened it.
     */
    private void showPopup(int position) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        contentLayout.setVisibility(View.VISIBLE);
        shortcutLayout.setVisibility(View.GONE);
        if (position == 0) {
            initCategoryPopup();
            if (shopInfo != null) {
                List<CategoryInfoNew> categories = shopInfo.getCategory_list();
                if (categories != null) {
                    // The adapter's list is cleared and refilled in place, so the adapter keeps
                    // its own list rather than sharing shopInfo's.
                    categoryAdapter.getDataList().clear();
                    categoryAdapter.getDataList().addAll(categories);
                    if (categories.size() > 0) {
                        // If the stored cat_id matches no category, this is 0 and the first
                        // category opens. Example: cat ids ["1","3","7"] with "3" selected gives
                        // 1.
                        int index = indexOfCategory(shopInfo.getCategory_list_selected().getCat_id());
                        mainCategoryRecycler.scrollToPosition(index);
                        categoryAdapter.setSelectedIndex(index);
                        categoryAdapter.notifyDataSetChanged();
                        CategoryInfoNew categoryInfoNew = categories.get(index);
                        if (categoryInfoNew != null) {
                            // Remembered so that a sub-category tap with shortcut false takes its
                            // cat_id from this category.
                            selectedCategory = categoryInfoNew;
                            if (shopInfo.getCategory_list_selected() != null) {
                                // The adapter gets the stored subcat_id and the list scrolls to it
                                // within this category; indexOfSubCategory gives 0 when it is
                                // absent.
                                subCategoryAdapter.setCategoryId(shopInfo.getCategory_list_selected().getSubcat_id());
                                subCategoryRecycler.scrollToPosition(indexOfSubCategory(categoryInfoNew.getSubcategories(), shopInfo.getCategory_list_selected().getSubcat_id()));
                            }
                            subCategoryAdapter.getDataList().clear();
                            if (categoryInfoNew.getSubcategories() != null) {
                                subCategoryAdapter.getDataList().addAll(categoryInfoNew.getSubcategories());
                            }
                            subCategoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (position == 1) {
            // The sort list has no index lookup. The current sort is handed to the adapter when
            // initSortAdapter builds it.
            initSortPopup();
            if (shopInfo != null) {
                List<ShopInfoNew.SortInfo> sortList = shopInfo.getSort_type_list();
                if (sortList != null) {
                    sortAdapter.getDataList().clear();
                    sortAdapter.getDataList().addAll(sortList);
                    sortAdapter.notifyDataSetChanged();
                }
            }
        } else if (position == 2) {
            initDistrictPopup();
            if (shopInfo != null) {
                List<ShopInfoNew.MainDistrictInfo> districts = shopInfo.getBiz_area_list();
                if (districts != null) {
                    mainDistrictAdapter.getDataList().clear();
                    mainDistrictAdapter.getDataList().addAll(districts);
                    if (districts.size() > 0) {
                        // Same fallback as categories: an unknown district id selects and opens
                        // district 0.
                        int index = indexOfDistrict(shopInfo.getBiz_area_selected().getDistrict_id());
                        mainDistrictRecycler.scrollToPosition(index);
                        mainDistrictAdapter.setSelectedIndex(index);
                        mainDistrictAdapter.notifyDataSetChanged();
                        ShopInfoNew.MainDistrictInfo mainDistrictInfo = districts.get(index);
                        if (mainDistrictInfo != null) {
                            // selectBizArea later copies this district's id into the selected
                            // area.
                            selectedMainDistrict = mainDistrictInfo;
                            if (mainDistrictInfo.getBiz_areas() != null) {
                                if (shopInfo.getBiz_area_selected() != null) {
                                    districtAdapter.setSelectedId(shopInfo.getBiz_area_selected().getBiz_area_id());
                                    subDistrictRecycler.scrollToPosition(indexOfBizArea(mainDistrictInfo.getBiz_areas(), shopInfo.getBiz_area_selected().getBiz_area_id()));
                                }
                                districtAdapter.getDataList().clear();
                                districtAdapter.getDataList().addAll(mainDistrictInfo.getBiz_areas());
                                districtAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
        popupWindow.showAsDropDown(tabOneLayout, 0, DensityUtil.dpToPx(this, 1.0F));
    }

    /**
     * Linear search that returns the first index whose id matches. TextUtils.equals treats two
     * nulls as equal. It returns 0 for a null or empty list and when nothing matches: ids
     * ["a","b"] with "b" gives 1, and with "z" gives 0.
     */
    private int indexOfBizArea(List<ShopInfoNew.DistrictInfo> biz_areas, String builtId) {
        int defaultIndex = 0;
        if (biz_areas != null && biz_areas.size() > 0) {
            for (int i = 0; i < biz_areas.size(); i++) {
                ShopInfoNew.DistrictInfo bizArea = biz_areas.get(i);
                if (bizArea != null) {
                    if (TextUtils.equals(builtId, bizArea.getBiz_area_id())) {
                        return i;
                    }
                }
            }
            return defaultIndex;
        }
        return defaultIndex;
    }

    /**
     * shopParams holds the last params sent to the fragment. The two selections below record the
     * main entries last shown in the category and area popups.
     */
    private ShopParams shopParams;
    private CategoryInfoNew selectedCategory;
    private ShopInfoNew.MainDistrictInfo selectedMainDistrict;

    /**
     * Same search as indexOfBizArea, run over shopInfo's district list. It returns 0 when shopInfo
     * or the list is missing.
     */
    private int indexOfDistrict(String districtId) {
        int defaultIndex = 0;
        if (shopInfo != null) {
            List<ShopInfoNew.MainDistrictInfo> districts = shopInfo.getBiz_area_list();
            if (districts != null && districts.size() > 0) {
                for (int i = 0; i < districts.size(); i++) {
                    ShopInfoNew.MainDistrictInfo district = districts.get(i);
                    if (district != null) {
                        if (TextUtils.equals(districtId, district.getDistrict_id())) {
                            return i;
                        }
                    }
                }
                return defaultIndex;
            }
        }
        return defaultIndex;
    }

    /**
     * 排序菜单
     */
    private void initSortPopup() {
        // initPopuWindow must run before initSortAdapter, because the sort tap listener dismisses
        // popupWindow. A tap on the svContent container also closes the popup.
        View dataView = LayoutInflater.from(this).inflate(R.layout.popup_select_restaurant_sort_new, null);
        initPopuWindow(dataView);
        sortRecycler = (RecyclerView) dataView.findViewById(R.id.rvSort);
        initSortAdapter();
        dataView.findViewById(R.id.svContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The current sort selection is passed in only when metadata exists. A sort tap copies the
     * name and sort_type into the existing selected sort object, updates the tab label, reloads as
     * a non-shortcut filter and closes the popup.
     */
    private void initSortAdapter() {
        if (shopInfo != null) {
            sortAdapter = new SubSortTabAdapter(this, null, shopInfo.getSort_type_selected());
        } else {
            sortAdapter = new SubSortTabAdapter(this, null);
        }
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, sortRecycler, sortAdapter);
        sortRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        sortRecycler.setLayoutManager(layoutManager);
        sortRecycler.setAdapter(sortAdapter);
        sortAdapter.setOnTabClickListener(new SubSortTabAdapter.OnTabClickListener() {
            @Override
            public void onClick(View v, int position) {
                ShopInfoNew.SortInfo info = sortAdapter.getDataList().get(position);
                if (info != null) {
                    shopInfo.getSort_type_selected().setName(info.getName());
                    shopInfo.getSort_type_selected().setSort_type(info.getSort_type());
                    updateTabs();
                    applyFilter(false);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 品類選擇彈窗
     */
    private void initCategoryPopup() {
        // Uses the same two-column layout as the area popup. The pre-draw listener caps the main
        // list's height to the content view's current height before every draw, and it returns
        // true so drawing continues. A tap on llContent closes the popup.
        View dataView = LayoutInflater.from(this).inflate(R.layout.popup_select_restaurant_new, null);
        initPopuWindow(dataView);
        mainCategoryRecycler = (RecyclerView) dataView.findViewById(R.id.rvMainCategory);
        subCategoryRecycler = (RecyclerView) dataView.findViewById(R.id.rvSubCategory);
        initSubCategoryList();
        initMainCategoryList();
        final View content = dataView.findViewById(R.id.llContent);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                categoryLayoutManager.setMaxHeight(content.getHeight());
                return true;
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 商圈選擇彈窗
     */
    private void initDistrictPopup() {
        // Reuses the category layout and its view ids for the district and business-area columns.
        // Its height cap and outside-tap close work the same way as in the category popup.
        View dataView = LayoutInflater.from(this).inflate(R.layout.popup_select_restaurant_new, null);
        initPopuWindow(dataView);
        mainDistrictRecycler = (RecyclerView) dataView.findViewById(R.id.rvMainCategory);
        subDistrictRecycler = (RecyclerView) dataView.findViewById(R.id.rvSubCategory);
        initDistrictList();
        initMainDistrictList();
        final View content = dataView.findViewById(R.id.llContent);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                districtLayoutManager.setMaxHeight(content.getHeight());
                return true;
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private MyGridLayoutManager categoryLayoutManager;

    /**
     * Tapping a main district shows its business areas, highlights and scrolls to the stored area
     * id, and makes that district the one selectBizArea will record. A district with no areas
     * leaves the right column empty.
     */
    private void initMainDistrictList() {
        mainDistrictAdapter = new MainDistrictTabAdapter(this, null);
        districtLayoutManager = new MyGridLayoutManager(this, 1, mainDistrictRecycler, mainDistrictAdapter);
        mainDistrictRecycler.setLayoutManager(districtLayoutManager);
        mainDistrictRecycler.setAdapter(mainDistrictAdapter);
        mainDistrictAdapter.setOnTabClickListener(new MainDistrictTabAdapter.OnTabClickListener() {
            @Override
            public void onDistrictTabClick(View v, int position) {
                ShopInfoNew.MainDistrictInfo mainDistrictInfo = mainDistrictAdapter.getDataList().get(position);
                if (mainDistrictInfo != null) {
                    if (shopInfo != null && shopInfo.getBiz_area_selected() != null) {
                        districtAdapter.setSelectedId(shopInfo.getBiz_area_selected().getBiz_area_id());
                        subDistrictRecycler.scrollToPosition(indexOfBizArea(mainDistrictInfo.getBiz_areas(), shopInfo.getBiz_area_selected().getBiz_area_id()));
                    }
                    selectedMainDistrict = mainDistrictInfo;
                    districtAdapter.getDataList().clear();
                    if (mainDistrictInfo.getBiz_areas() != null) {
                        districtAdapter.getDataList().addAll(mainDistrictInfo.getBiz_areas());
                    }
                    districtAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Tapping a business area records it through selectBizArea. The popup closes even if the
     * tapped item is null.
     */
    private void initDistrictList() {
        districtAdapter = new DistrictTabAdapter(this, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subDistrictRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        subDistrictRecycler.setLayoutManager(layoutManager);
        subDistrictRecycler.setAdapter(districtAdapter);
        districtAdapter.setOnDistrictClickListener(new DistrictTabAdapter.OnDistrictClickListener() {
            @Override
            public void onClick(View v, int position) {
                ShopInfoNew.DistrictInfo info = districtAdapter.getDataList().get(position);
                if (info != null) {
                    selectBizArea(info);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Tapping a main category shows its sub categories and records it in selectedCategory. If its
     * sub list is null, the tap is ignored and the previous column and selectedCategory stay.
     */
    private void initMainCategoryList() {
        categoryAdapter = new CategoryTabAdapter(this, null);
        categoryLayoutManager = new MyGridLayoutManager(this, 1, mainCategoryRecycler, categoryAdapter);
        mainCategoryRecycler.setLayoutManager(categoryLayoutManager);
        mainCategoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnTabClickListener(new CategoryTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View view, int position) {
                CategoryInfoNew categoryInfoNew = categoryAdapter.getDataList().get(position);
                if (categoryInfoNew != null) {
                    if (categoryInfoNew.getSubcategories() != null) {
                        if (shopInfo != null && shopInfo.getCategory_list_selected() != null) {
                            subCategoryAdapter.setCategoryId(shopInfo.getCategory_list_selected().getSubcat_id());
                            subCategoryRecycler.scrollToPosition(indexOfSubCategory(categoryInfoNew.getSubcategories(), shopInfo.getCategory_list_selected().getSubcat_id()));
                        }
                        selectedCategory = categoryInfoNew;
                        subCategoryAdapter.getDataList().clear();
                        subCategoryAdapter.getDataList().addAll(categoryInfoNew.getSubcategories());
                        subCategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Same first-match search with a 0 fallback as indexOfBizArea. It is used only for scrolling
     * the sub-category column.
     */
    private int indexOfSubCategory(List<CategoryInfoNew.SubCategory> subCategories, String subCatId) {
        int defaultIndex = 0;
        if (subCategories != null && subCategories.size() > 0) {
            for (int i = 0; i < subCategories.size(); i++) {
                CategoryInfoNew.SubCategory subCategory = subCategories.get(i);
                if (subCategory != null) {
                    if (TextUtils.equals(subCatId, subCategory.getSubcat_id())) {
                        return i;
                    }
                }
            }
            return defaultIndex;
        }
        return defaultIndex;
    }

    /**
     * Searches shopInfo's category list by cat_id and returns 0 when shopInfo or the list is
     * missing or nothing matches.
     */
    private int indexOfCategory(String catId) {
        int defaultIndex = 0;
        if (shopInfo != null) {
            List<CategoryInfoNew> categories = shopInfo.getCategory_list();
            if (categories != null && categories.size() > 0) {
                for (int i = 0; i < categories.size(); i++) {
                    CategoryInfoNew category = categories.get(i);
                    if (category != null) {
                        if (TextUtils.equals(catId, category.getCat_id())) {
                            return i;
                        }
                    }
                }
                return defaultIndex;
            }
        }
        return defaultIndex;
    }

    /**
     * Tapping a sub category calls selectCategory with shortcut false, then closes the popup.
     */
    private void initSubCategoryList() {
        subCategoryAdapter = new CategorySubTabAdapter(this, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subCategoryRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        subCategoryRecycler.setLayoutManager(layoutManager);
        subCategoryRecycler.setAdapter(subCategoryAdapter);
        subCategoryAdapter.setOnSubTabClickListener(new CategorySubTabAdapter.OnSubTabClickListener() {

            @Override
            public void onClick(View v, int position) {
                CategoryInfoNew.SubCategory subCategory = subCategoryAdapter.getDataList().get(position);
                if (subCategory != null) {
                    selectCategory(subCategory, false);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Full-screen popup. Its dismiss listener resets the current tab's arrow and flag, whether it
     * closes from a pick, an outside tap or a tab tap.
     */
    public void initPopuWindow(View dataView) {
        popupWindow = new MorePopupWindow(dataView, ListPopupWindow.MATCH_PARENT, ListPopupWindow.MATCH_PARENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                resetTabState();
            }
        });
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * Callback from the filter fragment. A non-null sub category reloads using whatever params the
     * fragment already holds, then closes the popup.
     */
    @Override
    public void onClick(View v, CategoryInfo.SubCategory subCategory, String builtId) {
        if (subCategory != null) {
            shopFilterFragment.reload();
            dismissPopup();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and stored so initViews can find child views in it.
        contentView = inflater.inflate(R.layout.activity_select_restaurant_new, null);
        return contentView;
    }

    /**
     * Opens the detail screen with the shop under "extra_object", using request code 0x78 so
     * onActivityResult can recognise the reply.
     */
    @Override
    public void onShopClick(AdapterView<?> parent, View view, int position, Shop shop) {
        if (shop != null) {
            Intent intent = new Intent(this, ShopDetaiActivity.class);
            intent.putExtra("extra_object", shop);
            startActivityForResult(intent, 0x78);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null shop extra decide this; the result code is not
        // checked.
        if (requestCode == 0x78) {
            if (data != null) {
                Shop shop = (Shop) data.getSerializableExtra("extra_object");
                if (shop != null) {
                    finishWithShop(shop);
                }
            }
        }
    }

    /**
     * Returns the shop to this activity's caller under "extra_object", using the same constant
     * 0x78 as the result code, then closes.
     */
    public void finishWithShop(Shop info) {
        Intent data = new Intent();
        data.putExtra("extra_object", info);
        setResult(0x78, data);
        finish();
    }

    /**
     * Uses the search field's window token, because the search field is where the keyboard opens
     * in this activity.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
}
