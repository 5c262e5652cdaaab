/*
 * Shows topic choices in tabs built by InterestPagerAdapter, and the toolbar action opens
 * TopicSelectFragment inside SquareActivity with EXTRA_MODE 1. When that screen comes back with
 * RESULT_OK, its intent is passed on unchanged as this activity's result and the activity
 * finishes, so the original caller receives the chosen topic in one step.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

public class TopicSelectTabFragment extends BaseFragment2 {

    /**
     * Matched in onActivityResult to recognise the answer from the screen opened by the toolbar
     * action.
     */
    private final static int REQUEST_CODE_SEARCH = 11004;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_select_tab, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        tabLayout = findView(view, R.id.stl_topic_select_tab);
        viewPager = findView(view, R.id.vp_topic_select_tab);

        //初始化toolbar
        getToolbarListener().setTitleText("选择话题");
        getToolbarListener().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_MODE", 1);
                Intent intent = new Intent(getContext(), SquareActivity.class);
                intent.putExtra("FRG_BUNDLE", bundle);
                intent.putExtra("FRG_NAME", TopicSelectFragment.class.getName());
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });
        getToolbarListener().setRightIcon(0);
        getToolbarListener().setLeftVisibility(R.mipmap.pic_search_normal);


        // The pager is given the host's fragment manager from getFragmentManager, not this
        // fragment's child manager.
        InterestPagerAdapter adapter = new InterestPagerAdapter(getContext(), getFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search leaves this screen open and unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SEARCH:
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
