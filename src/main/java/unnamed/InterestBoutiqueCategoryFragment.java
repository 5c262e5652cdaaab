/*
 * Shows a tabbed pager of interest categories loaded from the INTEREST_CATEGORIES endpoint and
 * keeps the tab list in step with edits. Fragment arguments set the request's from value and an
 * optional category to preselect. loadCategories posts these values, and applyCategories fills the
 * shared adapter, rebuilds the tabs and scrolls to the matching tab. Two outside triggers reuse
 * this state: a local ACTION_EDIT_TOPIC_CHANGE broadcast reloads the whole list, and a
 * ChangeTabEvent on the event bus appends a missing category and sends the joined tag list to the
 * server. Both registrations start in initView and end in onDestroyView.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestCategoryRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * 精选趣闻
 */
public class InterestBoutiqueCategoryFragment extends BaseFragment2 implements View.OnClickListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView editSortButton;

    private InterestBoutiquePagerAdapter adapter;
    private EditTopicChangeReceiver receiver;

    /**
     * Request page, sent as is; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * Request origin sent to the server, 1 unless the arguments give another value; only a value
     * of 3 lets the preselected topic keep from 3 in applyCategories.
     */
    private int from = 1;
    /**
     * Category to preselect; when it is null the first tab is shown and neither tag_class nor
     * sub_class is sent.
     */
    private SquareTopicCategoryItemRespEntity categoryInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them from stays 1 and categoryInfo stays null.
        if (!ObjectUtils.isNull(getArguments())) {
            from = getArguments().getInt("INTEREST_BOUTIQUE_CHOICE_FROM", 1);
            categoryInfo = getArguments().getParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_boutique_choice, null);
    }

    @Override
    protected void initView(View topView, @Nullable Bundle savedInstanceState) {
        bindViews(topView);
        // Registered before initPager creates the adapter; onEventChangTab ignores events until
        // the adapter exists, and onDestroyView unregisters.
        EventBus2.getDefault().register(this);
        initPager();
        getToolbarListener().setTitleText("精选趣闻");
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containedView = super.createErrorView(inflater, container, savedInstanceState);
        // The retry button on the error view reruns the same category request, with the same
        // status switches as the first load.
        containedView.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
        return containedView;
    }

    /**
     * 指定的分类不存在时添加到最后并同步到服务器
     */
    @Subscribe2
    public void onEventChangTab(ChangeTabEvent event) {
        // Ignores blank tags, a detached fragment, or an event that arrives before initPager
        // created the adapter.
        if (SpanUtils.isBlank(event.tagClass) || ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(adapter)) {
            return;
        }
        boolean flag = false;
        // Linear search by tagClass; a match means the tab already exists, so nothing is added or
        // sent.
        for (int i = 0; i < adapter.getTopics().size(); i++) {
            if (adapter.getTopics().get(i).getTagClass().equals(event.tagClass)) {
                flag = true;
                break;
            }
        }
        //判断是否以及存在
        if (!flag) {
            // Example: with tabs a and b, an event for c is inserted at index 2, the tab strip is
            // rebuilt, and the server receives "a,b,c".
            int currentSize = adapter.getTopics().size();
            //创建一个
            SquareTopicCategoryItemRespEntity entity = new SquareTopicCategoryItemRespEntity();
            entity.setTagClass(event.tagClass);
            entity.setName(event.name);
            entity.setFrom(1);
            //添加到最后一个
            adapter.addTopic(entity, currentSize);
            //刷新
            tabLayout.notifyDataSetChanged();
            //更新服务器
            updateTopics(adapter.getTopics());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit-sort button uses this listener. It opens SquareActivity, which reads
        // FRG_NAME to choose the fragment to host. A negative request code means no
        // onActivityResult is delivered for this launch.
        switch (v.getId()) {
            case R.id.imv_interest_boutique_choice_edit_sort:
                Intent intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", TopicCategoryEditFragment.class.getName());
                getActivity().startActivityForResult(intent, -1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the local broadcast receiver registered in initPager; this happens only while
        // the activity is still attached.
        unregisterTopicChangeReceiver();
        // Pairs with the event-bus registration in initView. After this, onEventChangTab no longer
        // fires for a view that is gone.
        EventBus2.getDefault().unregister(this);
    }

    private void bindViews(View topView) {
        tabLayout = findView(topView, R.id.tab_interest_boutique_choice_sorts);
        viewPager = findView(topView, R.id.vip_interest_boutique_choice_main);
        editSortButton = findView(topView, R.id.imv_interest_boutique_choice_edit_sort);
    }

    /**
     * Order matters: the adapter is set on the pager before the tab layout binds to it, and
     * loadCategories runs last, so applyCategories finds adapter, tabLayout and viewPager already
     * set.
     */
    private void initPager() {
        editSortButton.setOnClickListener(this);
        // First status before the request; later calls switch to 10006 on success, 10005 on an
        // error code and 10004 with no network.
        switchStatus(10001);
        registerTopicChangeReceiver();

        adapter = new InterestBoutiquePagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive in the ViewPager.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(int pos) {
            }

            // Called by the tab layout with a tab index; the page at that index is asked to
            // refresh only if it implements OnCompleteListener.
            @Override
            public void onItemRemoved(int pos) {
                Fragment fragment = adapter.getItem(pos);
                //通知刷新
                if (fragment != null && fragment instanceof OnCompleteListener) {
                    ((OnCompleteListener) fragment).onComplete();
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Non-selected pages are told they are hidden, and the selected page gets
                // onHiddenChanged(false) from this loop.
                for (int i = 0; i < adapter.getFragments().size(); i++) {
                    adapter.getFragments().get(i).onHiddenChanged(i != position);
                }
                if (ObjectUtils.isNotNull(adapter)) {
                    // Reports the selected tab's tagClass with a one-based position string, so the
                    // first tab sends "1".
                    EventReporter.reportTagEvent("701", adapter.getTopics().get(position).getTagClass(), "" + (position + 1), "", "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadCategories();
    }

    private void loadCategories() {
        // Offline, no request is made: a toast is shown and the status switches to 10004.
        if (NetworkUtils2.isConnected(getContext())) {
            JSONObject jsonObject = new JSONObject();
            // The body holds page and from, plus tag_class and sub_class only when a category was
            // passed in; a JSON error is only logged, and the request still goes out with whatever
            // was put.
            try {
                jsonObject.put("page", page);
                jsonObject.put("from", from);
                if (ObjectUtils.isNotNull(categoryInfo)) {
                    jsonObject.put("tag_class", categoryInfo.getTagClass());
                    jsonObject.put("sub_class", categoryInfo.getSubClassName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestData(ApiConfig2.ApiUrls.INTEREST_CATEGORIES, jsonObject.toString(), new ApiCallback<SquareInterestCategoryRespEntity>(SquareInterestCategoryRespEntity.class) {
                @Override
                public boolean onSuccess(SquareInterestCategoryRespEntity response) {
                    // A null body returns false and leaves the status unchanged.
                    if (ObjectUtils.isNull(response)) {
                        return false;
                    }
                    switchStatus(10006);

                    return applyCategories(response);
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    switchStatus(10005);
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    private boolean applyCategories(SquareInterestCategoryRespEntity response) {
        //页面没销毁并且有返回数据
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(response)) {
            return false;
        }
        // The tab to open is the last topic whose tagClass equals categoryInfo's. It takes the
        // passed sub class when one is set, and it gets from 3 only when the fragment was opened
        // with from 3; every other topic is reset to from 1. Example: topics x, y, z with
        // categoryInfo y and from 3 give position 1, y with from 3, and x and z with from 1.
        int position = 0;
        List<SquareTopicCategoryItemRespEntity> topics = response.getCustomCategoryList();
        for (int i = 0; i < topics.size(); i++) {
            if (categoryInfo != null && TextUtils.equals(topics.get(i).getTagClass(), categoryInfo.getTagClass())) {
                position = i;
                if (!TextUtils.isEmpty(categoryInfo.getSubClassName())) {
                    topics.get(i).setSubClassName(categoryInfo.getSubClassName());
                }
                if (from == 3) {
                    topics.get(i).setFrom(3);
                } else {
                    topics.get(i).setFrom(1);
                }
            } else {
                topics.get(i).setFrom(1);
            }
        }

        // The adapter is updated first and the tab strip second, so the tabs are rebuilt from the
        // new list before the pager smooth-scrolls to the chosen tab; with no match, position
        // stays 0.
        adapter.setTopics(topics);
        adapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        viewPager.setCurrentItem(position, true);
        return true;
    }

    /**
     * 注册广播
     */
    private void registerTopicChangeReceiver() {
        // One receiver instance is reused, so unregisterTopicChangeReceiver removes the same
        // object that was registered.
        if (receiver == null) {
            receiver = new EditTopicChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_EDIT_TOPIC_CHANGE");
        // Skipped when detached, and then no reload broadcast reaches this fragment.
        if (ObjectUtils.isNotNull(getActivity())) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
    }

    /**
     * 取消广播
     */
    private void unregisterTopicChangeReceiver() {
        if (receiver != null && ObjectUtils.isNotNull(getActivity())) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    //接收更改的广播，更新页面
    class EditTopicChangeReceiver extends BroadcastReceiver {

        private EditTopicChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching local broadcast triggers a full reload, which replaces the adapter's
            // topic list and selects the tab again.
            if (ObjectUtils.isNotNull(intent) && TextUtils.equals("ACTION_EDIT_TOPIC_CHANGE", intent.getAction())) {
                loadCategories();
            }
        }
    }

    /**
     * 更新
     *
     * @param data 当前的分类列表
     */
    public void updateTopics(List<SquareTopicCategoryItemRespEntity> data) {
        // Sends the whole current list in tab order, not just the added topic.
        String tagNames = joinTopicNames(data);
        followTopics(tagNames);
    }

    public void followTopics(String tagNames) {
        // Posts the current user's id with the comma-joined tag list; both callbacks only return
        // success or failure and leave the UI alone.
        TopicRequests.requestUserTopicCategories(AccountManager.getInstance().getCurrentUser().getUser_id(),
                tagNames, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 response) {
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }

                });
    }

    private String joinTopicNames(List<SquareTopicCategoryItemRespEntity> data) {
        // Null or empty input gives an empty string. Otherwise tagClass values are joined with
        // commas and no trailing comma: a, b, c becomes "a,b,c".
        if (!ObjectUtils.isNull(data) && data.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < data.size(); i++) {
                buffer.append(data.get(i).getTagClass());
                if (i != data.size() - 1) {
                    buffer.append(",");
                }
            }
            return buffer.toString();
        }
        return "";
    }
}
