/*
 * Shows boutique choice categories as pager tabs, loaded from the BOUTIQUE_CHOICES endpoint with a
 * fixed request. applyBoutiqueChoices builds a new categories list and marks every entry from 2;
 * the list can start with a header entry named by setTitle's value. CategoryTabsView hands out the
 * list, the pager and the tab layout. onComplete and tab removal both ask a page to refresh. A
 * local ACTION_EDIT_TOPIC_CHANGE broadcast, registered in initView and removed in onDestroyView,
 * reruns the request, and this fragment's hidden changes are passed on to every page.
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
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 精选趣闻
 */
public class InterestBoutiqueChoiceFragment2 extends BaseFragment2 implements View.OnClickListener, CategoryTabsView, OnCompleteListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView editSortButton;

    private InterestBoutiquePagerAdapter adapter;
    private EditTopicChangeReceiver receiver;

    /**
     * Null until the first successful response; each response replaces it with a new list.
     */
    private ArrayList<SquareTopicCategoryItemRespEntity> categories;
    private int page = 1;
    /**
     * When true, a header entry is placed at index 0, ahead of the server's categories.
     */
    private boolean firstItemEnabled = true;
    /**
     * Name for the header entry; setTitle must run before a response arrives for the header to
     * carry it.
     */
    private String tagName = "";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_boutique_choice, null);
    }

    @Override
    protected void initView(View topView, @Nullable Bundle savedInstanceState) {
        bindViews(topView);
        initView();
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containedView = super.createErrorView(inflater, container, savedInstanceState);
        // Retry on the error view repeats the boutique choice request.
        containedView.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBoutiqueChoices();
            }
        });
        return containedView;
    }

    @Override
    public void onClick(View v) {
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
        // The receiver is removed before the base class tears the view down.
        unregisterTopicChangeReceiver();
        super.onDestroyView();
    }

    private void bindViews(View topView) {
        tabLayout = findView(topView, R.id.tab_interest_boutique_choice_sorts);
        viewPager = findView(topView, R.id.vip_interest_boutique_choice_main);
        editSortButton = findView(topView, R.id.imv_interest_boutique_choice_edit_sort);
    }

    private void initView() {
        editSortButton.setOnClickListener(this);
        // Starting status; success switches to 10006, an error code to 10005 and no network to
        // 10004.
        switchStatus(10001);
        registerTopicChangeReceiver();

        adapter = new InterestBoutiquePagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The tab layout binds to the pager only after the adapter is set on it.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(int pos) {
            }

            @Override
            public void onItemRemoved(int pos) {
                refreshTab(pos);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page except the selected one is told it is hidden; the selected page gets
                // no call here.
                for (int i = 0; i < adapter.getFragments().size(); i++) {
                    if (i != position) {
                        adapter.getFragments().get(i).onHiddenChanged(true);
                    }
                }
                if (ObjectUtils.isNotNull(categories)) {
                    // Position is reported zero-based, so the first tab sends "0". With the header
                    // enabled, index 0 is the header entry, whose tagClass is never set here.
                    EventReporter.reportTagEvent("701", categories.get(position).getTagClass(), position + "", "", "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after all listeners are in place.
        loadBoutiqueChoices();
    }

    private void loadBoutiqueChoices() {
        if (NetworkUtils2.isConnected(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                // Fixed request: from 2, empty tag_class and sub_class, and "-1" for both pos1 and
                // pos2; only page could vary.
                jsonObject.put("from", 2);
                jsonObject.put("tag_class", "");
                jsonObject.put("sub_class", "");
                jsonObject.put("pos1", "-1");
                jsonObject.put("pos2", "-1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestData(ApiConfig2.ApiUrls.BOUTIQUE_CHOICES, jsonObject.toString(), new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
                @Override
                public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity response) {
                    // A null body returns false and leaves the status unchanged.
                    if (ObjectUtils.isNull(response)) {
                        return false;
                    }
                    switchStatus(10006);

                    return applyBoutiqueChoices(response);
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

    private boolean applyBoutiqueChoices(SquareInterestBoutiqueChoiceRespEntity response) {
        //页面没销毁并且列表有数据
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(response) || ObjectUtils.isNull(response.getCustomCategoryList())) {
            return false;
        }

        // A new list is built for each response, so entries from an earlier load do not carry
        // over. Example: with the header enabled and a response of a and b, the list is header, a,
        // b, and a sits at index 1.
        categories = new ArrayList<>();
        if (firstItemEnabled) {
            SquareTopicCategoryItemRespEntity entity = new SquareTopicCategoryItemRespEntity();
            entity.setName(tagName);
            categories.add(entity);
            // Tells the adapter that its first page is the header.
            adapter.setFirstIsHeader(firstItemEnabled);
        }
        categories.addAll(response.getCustomCategoryList());
        // Every entry, the header included, is marked from 2.
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setFrom(2);
        }

        // After every load the tabs are rebuilt and the pager smooth-scrolls back to the first
        // tab.
        tabLayout.notifyDataSetChanged();
        viewPager.setCurrentItem(0, true);
        return true;
    }

    @Override
    public List<SquareTopicCategoryItemRespEntity> getTopicCategories() {
        // Returns the live list rather than a copy; it is null before the first load.
        return categories;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void setTitle(String title) {
        this.tagName = title;
    }

    @Override
    public void onComplete() {
        // Refreshes whichever page the tab layout reports as current.
        refreshTab(tabLayout.getCurrentTab());
    }

    private void refreshTab(int index) {
        // Does nothing unless the page at index implements OnCompleteListener.
        Fragment fragment = adapter.getItem(index);
        //通知刷新
        if (fragment != null && fragment instanceof OnCompleteListener) {
            ((OnCompleteListener) fragment).onComplete();
        }
    }

    /**
     * 注册广播
     */
    private void registerTopicChangeReceiver() {
        // One receiver instance is reused, so unregistering removes the same object.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // adapter is null until initView runs, so an earlier call only reaches the base class;
        // after that, each non-null page gets the same hidden flag.
        if (adapter != null) {
            for (int i = 0; i < adapter.getFragments().size(); i++) {
                Fragment fragment = adapter.getFragments().get(i);
                if (fragment != null) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
    }


    //接收更改的广播，更新页面
    class EditTopicChangeReceiver extends BroadcastReceiver {

        private EditTopicChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching local broadcast reruns the whole request.
            if (ObjectUtils.isNotNull(intent) && TextUtils.equals("ACTION_EDIT_TOPIC_CHANGE", intent.getAction())) {
                loadBoutiqueChoices();
            }
        }
    }

}
