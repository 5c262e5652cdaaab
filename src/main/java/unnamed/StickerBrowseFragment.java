/*
 * Browses stickers in tabs, one page per category of the recommended sticker resource. If
 * StickerRecommendManager already holds the resource, the tabs are built at once. Otherwise a
 * loading dialog is shown, a load is requested, and the load callback re-enters loadStickers. The
 * first tab is always the recommend grid; every other tab is a StickerSortFragment for its
 * category id. fromPage, read from the arguments, is passed to every page.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.model.StickerResource;

import java.util.ArrayList;
import java.util.List;

public class StickerBrowseFragment extends Fragment {

    private TabLayout tabLayout;
    private ImageButton backButton;
    private ViewPager viewPager;
    private StickerResource stickerResource;
    private LoadingDialog loadingDialog;
    /**
     * Comes from the host activity's intent extra and decides whether Back sets a result before
     * finishing.
     */
    private boolean returnResult;
    /**
     * Index-aligned with pageFragments: entry i is the title of page i. setupTabs rebuilds both
     * lists together.
     */
    private List<String> categoryNames = new ArrayList<>();
    private List<Fragment> pageFragments = new ArrayList<>();
    private int fromPage;

    /**
     * Result code Back uses when returnResult is set; the intent it carries is empty.
     */
    public static final int RESULT_STICKER_SELECTED = 1005;
    /**
     * Argument key under which each category page receives its category id.
     */
    public static final String CATE_ID_KEY = "key_cate_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPage = bundle.getInt("KEY_FROM_PAGE", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imgdeal_sticker_browse, container, false);
        returnResult = getActivity().getIntent().getBooleanExtra(StickerNavigator.KEY_BACK_FINISH, false);
        bindViews(view);
        loadStickers();
        return view;
    }

    private void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.vpSticker);
        backButton = (ImageButton) view.findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches finish; only the returnResult branch reports
                // RESULT_STICKER_SELECTED.
                if (returnResult) {
                    Intent intent = new Intent();
                    getActivity().setResult(RESULT_STICKER_SELECTED, intent);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
            }
        });

    }

    private void loadStickers() {
        stickerResource = StickerRecommendManager.getInstance().getRecommend();
        if (stickerResource != null) {
            setupTabs();
        } else {
            showLoading();
            StickerRecommendManager.getInstance().loadRecommend(getActivity());
            // The listener is registered after the load request. The callback calls loadStickers
            // again, which builds the tabs once the resource is cached.
            StickerRecommendManager.getInstance().setListener(new StickerRecommendManager.OnRecommendLoadedListener() {
                @Override
                public void onLoaded() {
                    // The fragment was detached or its view destroyed while loading, so the tabs
                    // are not built and the dialog is not touched.
                    if (!isAdded() || getView() == null) {
                        return;
                    }
                    // If the resource is still missing, this shows the loading dialog again;
                    // showLoading's isAdded check prevents a second copy.
                    loadStickers();
                    hideLoading();
                }
            });
        }
    }

    private void setupTabs() {
        // Clears pages from any earlier run so tabs are not duplicated. This is skipped when the
        // activity is not alive, in which case the old entries stay in the lists.
        resetPages();
        for (int i = 0; i < stickerResource.getCategory().size(); i++) {
            categoryNames.add(stickerResource.getCategory().get(i).getCate_name());
        }

        Log.e("mayBug", "out:" + categoryNames.size());

        for (int i = 0; i < categoryNames.size(); i++) {
            Log.e("mayBug", "for:" + categoryNames.get(i) + "---position:" + i);
            TabLayout.Tab tab = tabLayout.newTab().setText(categoryNames.get(i));
            tabLayout.addTab(tab);
            // Position 0 becomes the recommend grid and later positions become sort pages. With
            // categories A, B and C this gives grid, sort(B) and sort(C), so category A's id is
            // never passed.
            if (i == 0) {
                StickerGridFragment gridFragment = new StickerGridFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_FROM_PAGE", fromPage);
                gridFragment.setArguments(bundle);
                pageFragments.add(gridFragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(CATE_ID_KEY, stickerResource.getCategory().get(i).getCate_id());
                bundle.putInt("KEY_FROM_PAGE",fromPage);
                StickerSortFragment sortFragment = new StickerSortFragment();
                sortFragment.setArguments(bundle);
                pageFragments.add(sortFragment);
            }
        }


        TitledFragmentStateAdapter adapter = new TitledFragmentStateAdapter(
                getChildFragmentManager(), pageFragments, categoryNames);

        int pageSize = pageFragments.size();
        // Keeps every page alive up to 4: 3 pages gives a limit of 3, while 7 pages gives 4.
        int offscreenLimit = pageSize < 4 ? pageSize : 4;
        viewPager.setOffscreenPageLimit(offscreenLimit);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
        // Links the tab strip to the pager so swipes update the selected tab.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab moves the pager to that page as well.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

    }


    /**
     * Runs only while the activity is alive; removes the earlier page fragments and then clears
     * the lists.
     */
    private void resetPages() {
        if (ObjectUtils.isActivityAlive(getActivity())) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment item : pageFragments) {
                transaction.remove(item);
            }
            // commitAllowingStateLoss keeps the commit from throwing if the fragment state has
            // already been saved.
            transaction.commitAllowingStateLoss();
            categoryNames.clear();
            pageFragments.clear();
        }
    }

    private void showLoading() {
        // Created once and reused across repeated loads.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager());
        }
    }

    private void hideLoading() {
        // Safe to call when the dialog was never created or is already gone.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }
}
