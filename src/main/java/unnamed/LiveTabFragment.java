/*
 * Fetches the live-room categories, makes one pager page per category, and adds a custom tab for
 * each category that maps to a LiveMenu. Selection is kept in step in both directions: selecting a
 * tab moves the pager to the page index stored in the tab's LiveMenu, and a page change selects
 * the tab that carries that index. The tab callbacks switch each tab between its selected and
 * normal icon and text colour.
 */
package unnamed;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.LiveMenu;
import com.obrania.model.LiveCategroyEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveTabFragment extends BaseFragment3 implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Created on the first request and reused afterwards.
     */
    private CategoryLoader categoryLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_hot;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findView(R.id.live_tab);
        viewPager = (ViewPager) findView(R.id.live_pager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        requestCategories();
    }

    private void requestCategories() {
        if (categoryLoader == null) {
            categoryLoader = new CategoryLoader(new ResponseCallback<CategoryResponse>(CategoryResponse.class) {
                @Override
                public boolean onSuccess(CategoryResponse response) {
                    // Ignores replies that arrive after the fragment has left its activity.
                    if (!isAdded()) {
                        return true;
                    }

                    // An empty or failed category list leaves the tabs hidden.
                    if (response != null && response.getCategories() != null && !response.getCategories().isEmpty()) {
                        // Keeps every category page alive; with 5 categories the limit is 5.
                        viewPager.setOffscreenPageLimit(response.getCategories().size());
                        pagerAdapter.setCategories(response.getCategories());
                        tabLayout.setVisibility(View.VISIBLE);
                        bindCategories(response);
                    }
                    dismissLoading();

                    return false;
                }

                @Override
                public boolean onFailure(int statusCode) {
                    dismissLoading();
                    return false;
                }
            });
        }

        categoryLoader.fetchList();
        showLoading();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateSelectedTab(tab);
        LiveMenu liveMenu = (LiveMenu) tab.getTag();
        // Skipping an unneeded page change stops this handler from re-entering through
        // onPageSelected.
        if (viewPager.getCurrentItem() != liveMenu.getPosition()) {
            viewPager.setCurrentItem(liveMenu.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateUnselectedTab(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Uses the LiveMenu tag set in bindCategories to show the highlighted icon and black text.
     */
    private void updateSelectedTab(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        LiveMenu liveMenu = (LiveMenu) tab.getTag();

        ((ImageView) customView.findViewById(R.id.img_tab_item_ic)).setImageResource(liveMenu.getResourcesIdPre());
        ((TextView) customView.findViewById(R.id.txt_tab_item_name)).setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Restores the normal icon and the grey text colour.
     */
    private void updateUnselectedTab(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        LiveMenu liveMenu = (LiveMenu) tab.getTag();

        ((ImageView) customView.findViewById(R.id.img_tab_item_ic)).setImageResource(liveMenu.getResourcesIdNor());
        ((TextView) customView.findViewById(R.id.txt_tab_item_name)).setTextColor(getResources().getColor(R.color.color_aaaaaa));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tabs can be fewer than pages when a category has no LiveMenu, so the tab is
        // found by the page position stored in its tag.
        for (int t = 0; t < tabLayout.getTabCount(); t++) {
            if (((LiveMenu) tabLayout.getTabAt(t).getTag()).getPosition() == position) {
                if (tabLayout.getSelectedTabPosition() != t) {
                    tabLayout.getTabAt(t).select();
                }
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Walks the categories in response order, so index i is also the category's page index in
     * TabPagerAdapter. Categories that are null or have no LiveMenu get no tab but keep their
     * page; for example, with no LiveMenu at index 0, the first tab points to page 1.
     */
    public void bindCategories(CategoryResponse data) {//绑定Category
        for (int i = 0; data.getCategories() != null && i < data.getCategories().size(); i++) {
            LiveCategroyEntity category = data.getCategories().get(i);
            if (category != null) {
                // Turns the room class number into a string key for the LiveMenu lookup.
                LiveMenu liveMenu = LiveMenu.getLiveMenu(category.getRoomClass() + "");
                if (liveMenu != null) {
                    liveMenu.setMenuName(category.getRoomClassName());
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.live_tab_item, null);
                    ImageView imgTabIc = (ImageView) view.findViewById(R.id.img_tab_item_ic);
                    TextView txtTabName = (TextView) view.findViewById(R.id.txt_tab_item_name);
                    // Index 0 starts highlighted to match the pager's initial page 0.
                    if (i == 0) {
                        imgTabIc.setImageResource(liveMenu.getResourcesIdPre());
                        txtTabName.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        imgTabIc.setImageResource(liveMenu.getResourcesIdNor());
                    }
                    txtTabName.setText(category.getRoomClassName());
                    TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
                    tab.setTag(liveMenu);
                    // Records the page index that onTabSelected and onPageSelected read back.
                    liveMenu.setPosition(i);
                    tabLayout.addTab(tab);
                }
            }
        }
    }

    /**
     * Builds one LiveCategoryFragment per category, keyed by its room class; the page count and
     * titles follow the list given to setCategories.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<LiveCategroyEntity> categories = new ArrayList<LiveCategroyEntity>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LiveCategoryFragment.newInstance(categories.get(position).getRoomClass());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        /**
         * Replaces the current entries with the given ones and asks the pager to rebuild.
         */
        public void setCategories(List<LiveCategroyEntity> data) {
            categories.clear();
            categories.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getRoomClassName();
        }
    }

}
