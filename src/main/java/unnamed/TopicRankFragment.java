/*
 * Hosts ranking lists in a ViewPager with a sliding tab bar, shown inside SquareActivity.
 * startWithIndex passes a start page through FRG_BUNDLE. The tab listener asks the page at the
 * given position to return to its top.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

/**
 * 排行榜
 */
public class TopicRankFragment extends BaseFragment2 {

    public static final String EXTRA_INDEX = "EXTRA_INDEX";

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private RankPagerAdapter pagerAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SquareActivity.class);
        intent.putExtra("FRG_NAME", TopicRankFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * The index goes into a Bundle under EXTRA_INDEX, sent as FRG_BUNDLE; initViews reads
     * EXTRA_INDEX from getArguments.
     */
    public static void startWithIndex(Context context, int index) {
        Bundle bd = new Bundle();
        bd.putInt(EXTRA_INDEX, index);
        Intent intent = new Intent(context, SquareActivity.class);
        intent.putExtra("FRG_NAME", TopicRankFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bd);
        context.startActivity(intent);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_rank, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    private void initViews(View view) {
        toolbarListener.setTitleText("排行榜");
        toolbarListener.setToolbarVisibility(View.VISIBLE);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager);
        if (getArguments() != null) {
            // -1 means no index was given, so the pager keeps its default page; a given index is
            // applied without animation.
            int index = getArguments().getInt(EXTRA_INDEX, -1);
            if(-1 != index){
                viewPager.setCurrentItem(index, false);
            }
        }
        tabLayout.setOnTabSelectListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(int position) {

            }

            @Override
            public void onItemRemoved(int position) {
                // Calls onComplete on the page's fragment when it implements OnCompleteListener;
                // other fragments are ignored.
                Fragment fragment = pagerAdapter.getItem(position);
                if (null != fragment && fragment instanceof OnCompleteListener)
                    ((OnCompleteListener) fragment).onComplete();
            }
        });
    }
}
