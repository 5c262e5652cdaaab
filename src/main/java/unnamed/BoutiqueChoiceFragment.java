/*
 * Shows the categories under one interest topic. When the server returns a custom category list,
 * they appear as swipeable tabs backed by InterestBoutiquePagerAdapter; otherwise a single child
 * InterestBoutiqueChoiceFragment3 is shown. The parent category is read from the arguments in
 * onCreate and shapes the request in loadCategories, and handleCategoryResponse turns the response
 * into one of the two layouts. A local broadcast reloads the categories, and a ChangeTabEvent from
 * EventHub appends a missing tab and sends the new tab order to the server. Both registrations are
 * made in initView and removed in onDestroyView.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestCategoryRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.List;

import org.json.JSONObject;

public class BoutiqueChoiceFragment extends BaseFragment2 {

    /**
     * Holds the topics and page fragments; created in setupViews, so it is null before initView,
     * which onEventChangTab checks.
     */
    private InterestBoutiquePagerAdapter pagerAdapter;

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * The multi-tab container holds the tab strip and pager, and the single-tab container holds
     * one child fragment; handleCategoryResponse shows exactly one of them.
     */
    private LinearLayout multiTabLayout;

    private FrameLayout singleTabLayout;

    /**
     * Never changed, so every category request asks for page 1.
     */
    private int page = 1;

    /**
     * May stay null; then no title is set, no tag_class or sub_class is sent, and the single-tab
     * branch adds no child.
     */
    private SquareTopicCategoryItemRespEntity category;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ObjectUtils.isNull(getArguments())) {
            category = getArguments().getParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO");
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.fragment_interest_sub_boutique_choice,null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
        // Registered with each view and unregistered in onDestroyView, so a view rebuilt from the
        // back stack gets tab-change events again.
        EventHub.getInstance().register(this);
        // setupViews starts the first category request, so the views must be bound before it runs.
        setupViews();

        if (category != null) {
            getToolbarListener().setTitle(category.getName());
        }
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        // Retry calls loadCategories, which sets the status again itself, including when it finds
        // the network still down.
        view.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
        return view;
    }

    /**
     * If no current topic has the event's tag class, a topic with that tag class and name (from 4)
     * is appended and the whole new order is saved to the server. A blank tag class, a detached
     * fragment or a missing adapter ends the handler early, and a tag that is already present
     * changes nothing. The pager is not moved to the new tab.
     */
    @OnEvent
    public void onEventChangTab(ChangeTabEvent changeTabEvent) {
        if (SpanUtils.isBlank(changeTabEvent.tagClass)) return;
        if (ObjectUtils.isNull(getActivity())) return;
        if (ObjectUtils.isNull(pagerAdapter)) return;

        boolean isContain = false;
        for (int i = 0;i < pagerAdapter.getTopics().size();++i) {
            SquareTopicCategoryItemRespEntity topic = pagerAdapter.getTopics().get(i);
            // Every topic needs a non-null tag class, since equals is called on it.
            if (topic.getTagClass().equals(changeTabEvent.tagClass)) {
                isContain = true;
                break;
            }
        }

        if (!isContain) {

            // The insert index equals the current count, so the new topic goes last; with 3 tabs
            // it lands at index 3.
            int curTabCount = pagerAdapter.getTopics().size();

            SquareTopicCategoryItemRespEntity entity = new SquareTopicCategoryItemRespEntity();
            entity.setTagClass(changeTabEvent.tagClass);
            entity.setName(changeTabEvent.name);
            entity.setFrom(4);
            pagerAdapter.addTopic(entity, curTabCount);

            tabLayout.notifyDataSetChanged();
            setCategories(pagerAdapter.getTopics());
        }
    }

    @Override
    public void onDestroyView() {
        // Removes both registrations made in initView, so a rebuilt view does not register twice.
        super.onDestroyView();
        unregisterEditTopicReceiver();
        EventHub.getInstance().unregister(this);
    }

    private void bindViews(View root) {
        tabLayout = findView(root, R.id.tab_interest_boutique_choice_sorts);
        viewPager = findView(root, R.id.vip_interest_boutique_choice_main);
        multiTabLayout = findView(root, R.id.lin_multiple_tab);
        singleTabLayout = findView(root, R.id.frl_single_tab);

    }

    private void setupViews() {
        switchStatus(10001);
        registerEditTopicReceiver();

        //设置VP
        pagerAdapter = new InterestBoutiquePagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);

        // When the tab strip reports a removed item, the page fragment at that position is told
        // through OnCompleteListener if it implements it; moves are ignored.
        tabLayout.setOnTabSelectListener(new ItemMoveListener() {

            @Override
            public void onItemRemoved(int position) {
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment != null && fragment instanceof OnCompleteListener) {
                    ((OnCompleteListener) fragment).onComplete();
                }
            }

            @Override
            public void onItemMoved(int position) {

            }

        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // On a page switch every other page fragment gets onHiddenChanged(true), while the
                // selected one gets no call.
                for (int i = 0; i < pagerAdapter.getFragments().size(); ++i) {
                    if (i != position) {//通知其他页面已被隐藏
                        Fragment f = pagerAdapter.getFragments().get(i);
                        f.onHiddenChanged(true);
                    }
                }
                if (ObjectUtils.isNotNull(pagerAdapter)) {
                    // Reports the selected tag class with a 1-based position; the first tab
                    // reports "1".
                    EventReporter.reportTagEvent("701", pagerAdapter.getTopics().get(position).getTagClass(), (position + 1) + "", "", "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        loadCategories();
    }

    /**
     * When offline, it shows a toast, sets status 10004 and sends nothing. Otherwise it posts page
     * and from 4, plus the category's tag class and sub class name when a category is set. A null
     * model returns false without changing the status, an error code sets 10005, and a model sets
     * 10006 before handleCategoryResponse builds the layout.
     */
    private void loadCategories() {
        if (!NetworkUtils2.isConnected(getContext())) {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
            return;
        }
        JSONObject params = new JSONObject();
        // An exception from put is only logged, and the request is still sent with the fields set
        // so far.
        try {
            params.put("page", page);
            params.put("from", 4);
            if (ObjectUtils.isNotNull(category)) {
                params.put("tag_class", category.getTagClass());
                params.put("sub_class", category.getSubClassName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestData(ApiConfig2.ApiUrls.SQUARE_INTEREST_CATEGORY, params.toString(), new ApiCallback<SquareInterestCategoryRespEntity>(SquareInterestCategoryRespEntity.class) {
            @Override
            public boolean onSuccess(SquareInterestCategoryRespEntity model) {
                if (ObjectUtils.isNull(model)) return false;

                switchStatus(10006);

                return handleCategoryResponse(model);
            }

            @Override
            public boolean onErrorCode(int errCode) {
                switchStatus(10005);
                return false;
            }
        });
    }

    /**
     * Returns false when the fragment is detached or has no model, and true in every other case,
     * including when no child could be added.
     */
    private boolean handleCategoryResponse(SquareInterestCategoryRespEntity entity) {

        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(entity)) {
            return false;
        }
        else {
            //多级tab切换
            if (!ObjectUtils.isNull(entity.getCustomCategoryList()) && entity.getCustomCategoryList().size() != 0) {
                multiTabLayout.setVisibility(View.VISIBLE);//多级menu
                singleTabLayout.setVisibility(View.GONE);
                List<SquareTopicCategoryItemRespEntity> list = entity.getCustomCategoryList();

                // The tab opened first is the one whose tag class equals the parent's sub class
                // name. With no match, or no category, tab 0 is selected; if several topics match,
                // the last one wins because the loop does not break.
                int pageIndex = 0;
                for (int i = 0; i < list.size(); ++i) {
                    list.get(i).setFrom(4);
                    if (ObjectUtils.isNotNull(category) && TextUtils.equals(list.get(i).getTagClass(), category.getSubClassName())) {
                        pageIndex = i;
                    }
                    if (category != null) {
                        list.get(i).setSubClassName(category.getTagClass()); //传入父menu的tagclass
                    }
                }
                // The adapter and tab strip are both refreshed before setCurrentItem, so the
                // chosen index already exists when the pager moves to it.
                pagerAdapter.setTopics(list);
                pagerAdapter.notifyDataSetChanged();
                tabLayout.notifyDataSetChanged();

                viewPager.setCurrentItem(pageIndex, true);

            }
            else {
                multiTabLayout.setVisibility(View.GONE);
                singleTabLayout.setVisibility(View.VISIBLE);

                if (ObjectUtils.isNotNull(category)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO", category);
                    bundle.putInt("INTEREST_BOUTIQUE_CHOICE_FROM", 4);

                    addChildFragment(InterestBoutiqueChoiceFragment3.class.getName(), bundle);
                }

            }
        }
        return true;
    }

    /**
     * Reuses a child fragment already registered under fragmentName as its tag, or instantiates
     * that class with arg. A reused fragment keeps its old arguments, and a failed instantiation
     * is only logged. The fragment replaces the contents of frl_single_tab, and each call adds an
     * entry to the child back stack.
     */
    public void addChildFragment(String fragmentName, Bundle arg) {
        if (ObjectUtils.isNull(getActivity())) return;

        Fragment target = getChildFragmentManager().findFragmentByTag(fragmentName);

        if (ObjectUtils.isNull(target)) {
            try {
                target = Fragment.instantiate(getActivity(), fragmentName, arg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ObjectUtils.isNotNull(target)) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.frl_single_tab, target, fragmentName);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Created once and kept, so the same object can be unregistered later.
     */
    private EditTopicReceiver receiver;

    private void registerEditTopicReceiver() {

        if (ObjectUtils.isNull(receiver)) {
            receiver = new EditTopicReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_EDIT_TOPIC_CHANGE");

        // When the fragment is detached nothing is registered, and unregister likewise skips when
        // there is no activity.
        if (ObjectUtils.isNotNull(getActivity())) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
    }

    private void unregisterEditTopicReceiver() {

        if (!ObjectUtils.isNull(receiver)) {
            if (ObjectUtils.isNotNull(getActivity())) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
        }
    }




    /**
     * Reloads the categories on ACTION_EDIT_TOPIC_CHANGE; the action check repeats what the
     * IntentFilter already limits.
     */
    class EditTopicReceiver extends BroadcastReceiver {
        private EditTopicReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ObjectUtils.isNotNull(intent)) {
                if (TextUtils.equals("ACTION_EDIT_TOPIC_CHANGE", intent.getAction())) {

                    loadCategories();

                }
            }
        }
    }

    /**
     * Saves the order of the given topics to the server as their comma-joined tag classes.
     */
    public void setCategories(List<SquareTopicCategoryItemRespEntity> data) {
        String topicIds = joinCategoryIds(data);
        saveTopicOrder(topicIds);
    }

    /**
     * Sends the current user's id with the joined tag classes; getCurrentUser() must return a user
     * here, and both callbacks ignore the result.
     */
    public void saveTopicOrder(String topicId) {
        String userId = AccountManager.getInstance().getCurrentUser().getUser_id();
        TopicRequests.requestUserTopicCategories(userId, topicId, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 model) {
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * Joins the tag classes with commas and no trailing separator, so a, b, c gives "a,b,c"; a
     * null or empty list gives an empty string.
     */
    private String joinCategoryIds(List<SquareTopicCategoryItemRespEntity> data) {
        if (ObjectUtils.isNull(data) || data.size() == 0) return "";

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.size(); ++i) {
            buffer.append(data.get(i).getTagClass());

            if (i != data.size() - 1)
                buffer.append(",");
        }
        return buffer.toString();
    }

}
