/*
 * Hosts two tabs in a ViewPager linked to a SlidingTabLayout, with a banner image above them. The
 * tabs are ClubMineListFragment type 1, "我管理的", and type 2, "我加入的". The banner's picture and link
 * come from BannerInfo events, which ClubMineListFragment posts for type 1 on a page-1 response.
 * initView runs onShow, which is empty, then attachView, then onHide. attachView must run before
 * onHide, because onHide uses the viewPager and tabLayout that attachView looks up.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class ClubMineFragment extends BaseFragment2 implements FooterController {

    private ClubPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView bannerView;
    /**
     * Updated only by a BannerInfo with a non-empty link; an event with an empty link keeps the
     * previous one.
     */
    private String bannerLink;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册事件订阅
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消事件订阅
        EventBus2.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_mine, container, false);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceState) {
        onShow();
        attachView(root);
        onHide();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void attachView(View root) {
        tabLayout = (SlidingTabLayout) root.findViewById(R.id.stl_club_mine);
        viewPager = (ViewPager) root.findViewById(R.id.vp_club_mine);
        bannerView = (ImageView) root.findViewById(R.id.imv_club_mine_banner);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(bannerLink)) {
                    // A link starting with "http" opens through ContainerActivity.startWebPage.
                    // Any other non-empty value is shown as a toast.
                    if(bannerLink.startsWith("http")) {
                        ContainerActivity.startWebPage(getContext(), bannerLink);
                    } else {
                        ToastUtils3.showMessage(getContext(),bannerLink);
                    }
                }
            }
        });
    }

    @Override
    public void onHide() {
        // The child fragment manager makes the tab fragments belong to this fragment. A new
        // adapter, with new tab fragments, is built each time onHide runs.
        pagerAdapter = new ClubPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * titles and fragments are parallel lists. Position 0 is the type-1 list and position 1 the
     * type-2 list. getCount uses only the size of fragments, so both lists must grow together.
     */
    class ClubPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titles;
        private ArrayList<Fragment> fragments;

        public ClubPagerAdapter(FragmentManager fm) {
            super(fm);

            titles = new ArrayList<>();
            fragments = new ArrayList<>();
            addTabs();
        }

        private void addTabs() {
            titles.add("我管理的");
            titles.add("我加入的");
            fragments.addAll(Arrays.asList(ClubMineListFragment.newInstance(1), ClubMineListFragment.newInstance(2)));
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Subscribe2
    public void onBannerEvent(BannerInfo bannerInfo) {
        // Each field is applied only when it is non-empty, so an event carrying only an image
        // leaves the stored link as it was.
        if(!TextUtils.isEmpty(bannerInfo.imageUrl)) {
            ImageLoader2.loadImage(getContext(),bannerInfo.imageUrl,bannerView);
        }
        if(!TextUtils.isEmpty(bannerInfo.linkUrl)) {
            bannerLink= bannerInfo.linkUrl;
        }
    }

    /**
     * Posted by ClubMineListFragment for type 1 on a page-1 response, carrying the cover picture
     * and cover link.
     */
    public static class BannerInfo {
        public String imageUrl;
        public String linkUrl;

        public BannerInfo(String imageUrl, String linkUrl) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
        }
    }

}
