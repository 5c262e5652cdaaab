/*
 * Hosts the "latest" and "featured" TopicHomeFragment pages of a club topic in a ViewPager with
 * sliding tabs, plus a publish button. initView reads the club id, attachView binds the views, and
 * onHide builds the pager adapter, which creates both pages with that id. Each page is given this
 * fragment as its topic listener, and onTopicInfoLoaded sets the toolbar title and stores the
 * topic. The publish click uses that stored topic: it asks the server to check, and on success
 * opens the dynamic editor in SquareActivity. A dropdown popup with two toast actions is built
 * lazily and released when it is dismissed.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment controller for the pages of topic, both the latest and featured topic
 * pages, serves as the container for the viewpager with sliding tab layout that
 * connects the two
 */

public class TopicTabFragment extends BaseFragment2 implements TopicHomeFragment.TopicInfoListener, FooterController {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private TopicPagerAdapter pagerAdapter;
    private String clubId;
    /**
     * Created lazily by showTopicPopup and set back to null by dismissTopicPopup, so the next show
     * inflates a fresh popup.
     */
    private AnchorPopupWindow topicPopup;
    /**
     * Set by onTopicInfoLoaded from a child page. It stays null until then, and both the publish
     * click and publishTopic do nothing while it is null.
     */
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;


    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_interest_club_topic, viewGroup, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle bundle) {
        // fetch club id from arguments
        clubId = getArguments().getString("CLUB_ID");
        // Order matters: attachView finds the pager and the tabs that onHide then wires to the
        // adapter. Calling onHide first would leave viewPager null there.
        onShow();
        attachView(view);
        onHide();
    }

    @Override
    public void onShow() {

    }

    private void showTopicPopup(View anchor) {
        if (getActivity() == null) {
            return;
        }
        // The view and its listeners are built once per popup instance. Because dismissTopicPopup
        // clears the field, a later call rebuilds them.
        if (topicPopup == null) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.popup_club_topic, null);
            TextView txvTopicDetail = (TextView) root.findViewById(R.id.txv_club_topic_detail);
            TextView txvTopicGo = (TextView) root.findViewById(R.id.txv_club_topic_go);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both text views share this listener. Whichever is tapped shows its toast,
                    // and then the popup closes.
                    switch (view.getId()) {
                        case R.id.txv_club_topic_detail:
                            ToastUtils3.show("话题详情");
                            break;
                        case R.id.txv_club_topic_go:
                            ToastUtils3.show("进入话题");
                            break;
                    }
                    dismissTopicPopup();
                }
            };
            txvTopicDetail.setOnClickListener(onClickListener);
            txvTopicGo.setOnClickListener(onClickListener);
            topicPopup = new AnchorPopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // getDimension returns pixels as a float, and the value is truncated to an int to place
        // the popup that far below the anchor.
        int verticalOffset = (int) getResources().getDimension(com.obrania.R.dimen.bdp_6);
        topicPopup.showAsDropDown(anchor, 0, verticalOffset);
    }

    private void dismissTopicPopup() {
        // A null or already closed popup makes this a no-op; only a popup that is showing is
        // dismissed and dropped.
        if (topicPopup != null && topicPopup.isShowing()) {
            topicPopup.dismiss();
            topicPopup = null;
        }
    }


    @Override
    public void attachView(View contentView) {
        tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.stl_club_topic);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_club_topic);
        findView(contentView, R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a page has delivered topic info.
                if (topicInfo != null) {
                    publishTopic();
                }
            }
        });
    }

    @Override
    public void onHide() {
        // Adapter creation needs clubId, so initView reads the arguments before calling onHide.
        pagerAdapter = new TopicPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Sends the topic id to the server and, on success, opens the create dynamic
     * fragment in order to respond to that specific topic
     */
    private void publishTopic() {
        // Returns without feedback when no topic is known or the network is down, so no loading
        // status is set in those cases.
        if (topicInfo == null || !NetworkUtils2.isNetworkAvailable(getContext())) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("topic_id", topicInfo.getTopicId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status 10001 covers the check request, and both the success and the error callback set
        // it back to 10006.
        switchStatus(10001);
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.TOPIC_PUBLISH_CHECK, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (getActivity() == null) {
                    return false;
                }
                // go to editor fragment
                Intent intent = new Intent(getActivity(), SquareActivity.class);
                Bundle bundle = new Bundle();
                // The tab position plus one is sent as the share type: 1 from the latest page
                // (position 0), 2 from the featured page (position 1).
                bundle.putInt("TYPE_CREATE_SHARE", viewPager.getCurrentItem() + 1);
                bundle.putInt("TYPE_CREATE_DYNAMIC", 10);
                bundle.putParcelable("CREATE_DYNAMIC_TOPIC_INFO", topicInfo);
                intent.putExtra("FRG_NAME", DynamicCreateFragment.class.getName());
                intent.putExtra("FRG_BUNDLE", bundle);
                getActivity().startActivity(intent);
                // return normal state
                switchStatus(10006);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                // The error code is not inspected; the status is reset when attached and false is
                // returned.
                if (getActivity() != null) {
                    switchStatus(10006);
                }
                return false;
            }
        });
    }

    @Override
    public void onTopicInfoLoaded(final TopicHomeRespEntityV8.TopicInfoBean topicInfoBean) {
        // This fragment is the listener of both pages, so whichever page reports last sets the
        // title and the topic used for publishing.
        getToolbarListener().setTitleText(topicInfoBean.getTopicTitle());
        topicInfo = topicInfoBean;
    }


    /**
     * Adapter for topic view pager with the latest and featured topic pages
     */
    class TopicPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists indexed by page position: titles.get(i) labels fragments.get(i), and
         * getCount uses the fragments list.
         */
        private ArrayList<String> titles = new ArrayList<>();
        private ArrayList<Fragment> fragments = new ArrayList<>();


        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
            // Runs in the constructor and reads the outer clubId, which is why onHide can create
            // the adapter only after initView has read the arguments.
            initPages();
        }

        private void initPages() {
            titles.add("最新");
            titles.add("精选");
            // Integer.valueOf throws NumberFormatException when the CLUB_ID argument is null or
            // not a decimal integer, and that aborts adapter creation.
            final TopicHomeFragment latestFragment = TopicHomeFragment.newInstance(TopicHomeFragment.TYPE_LATEST,
                    Integer.valueOf(clubId));
            latestFragment.setTopicInfoListener(TopicTabFragment.this);
            final TopicHomeFragment featuredFragment = TopicHomeFragment.newInstance(TopicHomeFragment.TYPE_FEATURED,
                    Integer.valueOf(clubId));
            featuredFragment.setTopicInfoListener(TopicTabFragment.this);
            // Insertion order fixes the positions (latest 0, featured 1), matching the titles
            // order and the +1 in publishTopic.
            fragments.add(latestFragment);
            fragments.add(featuredFragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initPages. FragmentPagerAdapter asks for an item only
            // when that position's fragment is not already in the fragment manager.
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

}
