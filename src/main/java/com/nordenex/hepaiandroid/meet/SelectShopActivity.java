/*
 * Screen that lets the user pick a venue of one category and returns it to the caller. The
 * category index comes from the intent and sets the screen title and the search hint. It is
 * handed, with an optional sub-type, to a ShopListFragment that shows and reloads the results.
 * Once setShopInfo supplies tab data, up to three filter tabs appear; tapping one opens a
 * full-screen drop-down grid of sub-categories. Picking a cell or submitting a search updates the
 * fragment's filters and refreshes it, and a tapped shop is returned under EXTRA_OBJECT with
 * RESULT_CODE_SHOP before the screen finishes.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.MyGridLayoutManager;
import com.nordenex.hepaiandroid.meet.dao.CategoryInfo;
import com.nordenex.hepaiandroid.meet.dao.Shop;
import com.nordenex.hepaiandroid.meet.dao.ShopInfo;

import unnamed.AnchorPopupWindow;
import unnamed.ShopListFragment;
import unnamed.SubCategoryAdapter;
import unnamed.ToastUtils2;

/**
 * 选择餐厅
 */
public class SelectShopActivity extends MyBaseActivity implements
        View.OnClickListener, ShopListFragment.OnShopClickListener, SubCategoryAdapter.OnCategoryClickListener {
    /**
     * Labels indexed by categoryType; getCategoryName falls back to the first entry for any index
     * outside the array.
     */
    private static final String[] categoryNames = {"全部", "餐厅", "看电影", "KTV", "酒吧", "场馆", "旅游", "棋牌室", "场馆",
            "场馆", "场馆", "场馆", "展会", "聚会", "其他"};
    /**
     * Key used both to read the category index from the starting intent and to return the chosen
     * Shop in the result.
     */
    public static final String EXTRA_OBJECT = "extra_object";
    /**
     * Result code set together with the chosen shop, so callers must check for this value rather
     * than RESULT_OK.
     */
    public static final int RESULT_CODE_SHOP = 100050;
    private final String tag = SelectShopActivity.class.getSimpleName();

    private LinearLayout tabOneLayout;
    private LinearLayout tabTwoLayout;
    private LinearLayout tabThreeLayout;

    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView tabThreeText;

    private ImageView tabOneIcon;
    private ImageView tabTwoIcon;
    private ImageView tabThreeIcon;

    private RecyclerView restaurantList;

    private EditText searchInput;

    private FrameLayout contentFrame;

    private View rootView;
    /**
     * 分类的类型（餐厅/影院/...）
     */
    private int categoryType;
    /**
     * Sub-type from the intent, -1 when absent; passed to the fragment once as its sub id.
     */
    private int subType;

    private ShopListFragment subFragment;

    /**
     * Open state of each tab's drop-down, indexed the same way as selectedTab.
     */
    private boolean[] tabExpanded = new boolean[3];

    /**
     * Index of the last tab clicked, or -1 before any click; resetTabIcons only touches this tab.
     */
    private int selectedTab = -1;
    private View popupView;
    private View popupContent;

    /**
     * Recreated on every showPopup call, so it refers to the most recent drop-down.
     */
    private AnchorPopupWindow popupWindow;
    /**
     * Tab data from setShopInfo; the grid fillers read it and assume it has been set.
     */
    private ShopInfo shopInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initArguments because it writes the search hint into searchInput.
        bindViews();
        initArguments();
        setupContent();
    }

    private void initArguments() {
        // Defaults to 1 when the extra is missing, which selects the second label in
        // categoryNames.
        categoryType = getIntent().getIntExtra(EXTRA_OBJECT, 1);
        subType = getIntent().getIntExtra("extra_sub_type", -1);
        searchInput.setHint("请输入" + getCategoryName(categoryType) + "名称/商圈");
        // 初始化Fragment
        setupFragment();
    }

    protected void setupContent() {
        setCompStatus(CompStatus.CONTENT);
        setTitle("选择" + getCategoryName(categoryType));
        clearTitleBar();
    }


    /**
     * 绑定视图
     */
    private void bindViews() {
        // rootView must already have been inflated by createContentView, otherwise these lookups
        // fail.
        tabOneLayout = (LinearLayout) rootView.findViewById(R.id.llTabOne);
        tabTwoLayout = (LinearLayout) rootView.findViewById(R.id.llTabTwo);
        tabThreeLayout = (LinearLayout) rootView.findViewById(R.id.llTabThree);

        tabOneText = (TextView) rootView.findViewById(R.id.tvTabOne);
        tabTwoText = (TextView) rootView.findViewById(R.id.tvTabTwo);
        tabThreeText = (TextView) rootView.findViewById(R.id.tvTabThree);

        tabOneIcon = (ImageView) rootView.findViewById(R.id.ivTabOne);
        tabTwoIcon = (ImageView) rootView.findViewById(R.id.ivTabTwo);
        tabThreeIcon = (ImageView) rootView.findViewById(R.id.ivTabThree);

        contentFrame = (FrameLayout) rootView.findViewById(R.id.flContent);

        searchInput = (EditText) rootView.findViewById(R.id.etSearch);

    }

    /**
     * 初始化Fragment
     */
    private void setupFragment() {
        subFragment = new ShopListFragment(this);
        subFragment.setShopClickListener(this);
        // The fragment takes the category as a string, e.g. categoryType 1 becomes "1".
        subFragment.setType(categoryType + "");
        subFragment.setSubId(subType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, subFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground; subFragment exists here
        // because onCreate built it.
        subFragment.setType(categoryType + "");
        subFragment.refresh();
    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        // Reached only through bindTabs, so tab clicks and search do nothing until setShopInfo has
        // been called.
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; other editor actions are
                // ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchInput.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // A keyword search clears the sub-tab filter but leaves any tab id set
                        // earlier.
                        subFragment.setKeyword(text);
                        subFragment.setSubTabId("");
                        subFragment.setType(categoryType + "");
                        subFragment.refresh();
                    } else {
                        ToastUtils2.showMessage("搜索内容不能为空");
                    }
                    hideKeyboard();
                }
                // Returning false leaves the event to the default editor handling as well.
                return false;
            }
        });
    }

    private void bindTabs() {
        if (shopInfo != null) {
            // Tab i shows the name of the i-th CategoryInfo; entries past the third are ignored,
            // and tabs without an entry keep the visibility set in the layout.
            for (int i = 0; i < shopInfo.getTab().size(); i++) {
                CategoryInfo cinfo = shopInfo.getTab().get(i);
                if (i == 0) {
                    tabOneText.setText(cinfo.getName());
                    tabOneLayout.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    tabTwoText.setText(cinfo.getName());
                    tabTwoLayout.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    tabThreeText.setText(cinfo.getName());
                    tabThreeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        // Each tab toggles its own drop-down. Example: with tab 0 open (selectedTab 0,
        // tabExpanded[0] true), tapping tab 1 makes resetTabIcons point tab 0's arrow down and
        // clear tabExpanded[0]. tabExpanded[1] then flips to true, its arrow points up,
        // showPopup(1) replaces the open popup, and selectedTab becomes 1. Tapping tab 1 again
        // flips it back to false and dismisses the popup.
        switch (v.getId()) {
            case R.id.llTabOne:
                if (selectedTab != 0) {
                    resetTabIcons();
                }
                tabExpanded[0] = !tabExpanded[0];
                setArrowIcon(tabOneIcon, tabExpanded[0]);
                if (tabExpanded[0]) {
                    showPopup(0);
                } else {
                    // Dismissing also fires the dismiss listener, which calls resetTabIcons for
                    // this same tab.
                    popupWindow.dismiss();
                }
                selectedTab = 0;
                break;
            case R.id.llTabTwo:
                if (selectedTab != 1) {
                    resetTabIcons();
                }
                tabExpanded[1] = !tabExpanded[1];
                setArrowIcon(tabTwoIcon, tabExpanded[1]);
                if (tabExpanded[1]) {
                    showPopup(1);
                } else {
                    popupWindow.dismiss();
                }
                selectedTab = 1;
                break;
            case R.id.llTabThree:
                if (selectedTab != 2) {
                    resetTabIcons();
                }
                tabExpanded[2] = !tabExpanded[2];
                setArrowIcon(tabThreeIcon, tabExpanded[2]);
                if (tabExpanded[2]) {
                    showPopup(2);
                } else {
                    popupWindow.dismiss();
                }
                selectedTab = 2;
                break;
        }
    }

    /**
     * 重置所有的Tab图标
     */
    public void resetTabIcons() {
        // Also runs from the popup's dismiss listener, so closing the drop-down by any path sets
        // the arrow down and marks the tab closed, and the next tap on that tab reopens it.
        if (selectedTab != -1) {
            if (selectedTab == 0) {
                tabOneIcon.setBackgroundResource(R.drawable.pic_arrow_down);
            } else if (selectedTab == 1) {
                tabTwoIcon.setBackgroundResource(R.drawable.pic_arrow_down);
            } else if (selectedTab == 2) {
                tabThreeIcon.setBackgroundResource(R.drawable.pic_arrow_down);
            }
            tabExpanded[selectedTab] = false;
        }
    }

    /**
     * Arrow up means the tab's drop-down is open, arrow down means it is closed.
     */
    public void setArrowIcon(ImageView iconView, boolean result) {
        if (result) {
            iconView.setBackgroundResource(R.drawable.pic_arrow_up);
        } else {
            iconView.setBackgroundResource(R.drawable.pic_arrow_down);
        }
    }


    private void showPopup(int index) {
        // Dismissing the shown popup fires its listener, which resets the previous tab before a
        // new window replaces the field.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Inflated fresh on each call so the grid is built only for the tab being opened.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_select_restaurant, null);
        initPopuWindow(popupView);
        restaurantList = (RecyclerView) popupView.findViewById(R.id.rvRestaurant);
        popupContent = popupView.findViewById(R.id.llPopupContent);
        // A click on the content container closes the drop-down, which in turn resets the tab
        // icons via the dismiss listener.
        popupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Tabs 0 and 1 use a three-column grid, tab 2 a four-column grid.
        if (index == 0) {
            fillTabGridOfThree(index);
        } else if (index == 1) {
            fillSubTabGridOfThree(index);
        } else if (index == 2) {
            fillTabGridOfFour(index);
        }
        // Every tab anchors to the first tab's layout, so the drop-down opens at the same position
        // whichever tab was tapped.
        this.popupWindow.showAsDropDown(tabOneLayout, 0, 0);
    }

    public void fillTabGridOfThree(int index) {
        // When shopInfo has no tab at this index, nothing is filled and the grid stays empty.
        if (index < shopInfo.getTab().size()) {
            CategoryInfo cinfo = shopInfo.getTab().get(index);
            if (cinfo != null) {
                SubCategoryAdapter adapter = new SubCategoryAdapter(this, cinfo.getList(), cinfo.getTab_id());
                MyGridLayoutManager gridSpec = new MyGridLayoutManager(this, 3, restaurantList, adapter);
                restaurantList.setLayoutManager(gridSpec);
                restaurantList.setAdapter(adapter);
                adapter.setListener(this);
            }
        }
    }

    /**
     * Same steps as fillTabGridOfThree with three columns, used for the second tab.
     */
    public void fillSubTabGridOfThree(int index) {
        if (index < shopInfo.getTab().size()) {
            CategoryInfo cinfo = shopInfo.getTab().get(index);
            if (cinfo != null) {
                SubCategoryAdapter adapter = new SubCategoryAdapter(this, cinfo.getList(), cinfo.getTab_id());
                MyGridLayoutManager gridSpec = new MyGridLayoutManager(this, 3, restaurantList, adapter);
                restaurantList.setLayoutManager(gridSpec);
                restaurantList.setAdapter(adapter);
                adapter.setListener(this);
            }
        }
    }


    /**
     * Same steps with four columns, used for the third tab.
     */
    public void fillTabGridOfFour(int index) {
        if (index < shopInfo.getTab().size()) {
            CategoryInfo cinfo = shopInfo.getTab().get(index);
            if (cinfo != null) {
                SubCategoryAdapter adapter = new SubCategoryAdapter(this, cinfo.getList(), cinfo.getTab_id());
                MyGridLayoutManager gridSpec = new MyGridLayoutManager(this, 4, restaurantList, adapter);
                restaurantList.setLayoutManager(gridSpec);
                restaurantList.setAdapter(adapter);
                adapter.setListener(this);
            }
        }
    }

    public void initPopuWindow(View popupView) {
        // Fills the window in both directions; FILL_PARENT is the older name of MATCH_PARENT.
        popupWindow = new AnchorPopupWindow(popupView,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Every dismissal, whatever caused it, resets the selected tab's arrow and open flag.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetTabIcons();
            }
        });
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    public void applyCategory(String categoryId) {
        subFragment.setTabId(categoryId);
    }

    public void applyDistrict(String subTabId) {
        subFragment.setSubTabId(subTabId);
    }

    /**
     * * 点击餐厅分类
     */
    @Override
    public void onClick(View view, CategoryInfo.SubCategory category, String tabId) {
        // A cell pick sets both sub-tab and tab filters and clears the keyword, so an earlier
        // search no longer narrows the results; the list then reloads and the drop-down closes.
        if (category != null) {
            applyDistrict(category.getSubtab_id());
            applyCategory(tabId);
            subFragment.setKeyword("");
            subFragment.setType(categoryType + "");
            subFragment.refresh();
            dismissPopup();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Stored so bindViews can look up the child views inside it.
        rootView = inflater.inflate(R.layout.activity_select_restaurant, null);
        return rootView;
    }

    /**
     * 选择商家/餐厅
     */
    @Override
    public void onShopClick(AdapterView<?> parent, View view, int position, Shop shop) {
        // The shop goes into the result intent as an extra, so putExtra needs Shop to be
        // Parcelable or Serializable.
        if (shop != null) {
            Log.e(tag, shop.toString());
            Intent intent = new Intent();
            intent.putExtra(EXTRA_OBJECT, shop);
            // The result is set before finish so the calling activity receives it.
            setResult(RESULT_CODE_SHOP, intent);
            finish();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token to identify which window's keyboard to hide.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Each call replaces the tab data and rebinds tab labels and listeners.
     */
    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
        bindTabs();
    }

    public String getCategoryName(int categoryType) {
        // Example: categoryType 3 returns the fourth label, while 15 or -1 fall back to index 0.
        if (categoryType >= 0 && categoryType < categoryNames.length) {
            return categoryNames[categoryType];
        }
        return categoryNames[0];
    }
}
