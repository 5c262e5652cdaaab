/*
 * Shows a new-friends screen: a header with three counters (shared interests, friend requests,
 * people you may know) that each open their own screen, above a list of friend entries. All data
 * comes from one request, loadSuggestions, which runs at start, on pull-to-refresh and on each
 * ContactChangedEvent. Its response flows through showSummary into the header texts and the
 * adapter. initView must build the header before that response arrives, because showSummary writes
 * to the header's TextViews. The fragment stays registered with EventBus2 from onCreate until
 * onDestroy.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.connection.FriendsRequestActivity;
import com.nordenex.hepaiandroid.connection.MayKnowFriendActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.personal.InterestRequestActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public class ConnectionNewFriendFragment extends BasePullListFragment {

    /**
     * Shared by all three header counters and dispatches on view id. The may-know case starts its
     * activity at once and leaves intent null; the other two only build an intent, which the null
     * check after the switch starts, so no case starts two activities. Any other id does nothing.
     */
    private View.OnClickListener clickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {

                case R.id.txv_may_know:
                    startActivity(new Intent(getActivity(), MayKnowFriendActivity.class));
                    break;
                case R.id.txv_same_interest:
                    intent = new Intent(getContext(), InterestRequestActivity.class);
                    intent.putExtra("extar_object", 4);
                    break;
                case R.id.txv_new_friend:
                    intent = new Intent(getContext(), FriendsRequestActivity.class);
                    intent.putExtra("KEY_REQUEST_TYPE", 0);
                    break;

            }
            if (ObjectUtils.isNotNull(intent)){
                startActivity(intent);
            }
        }
    };

    private TextView mayKnowView;
    private TextView newFriendView;
    private TextView sameInterestView;

    /**
     * Created lazily in createAdapter and then reused, so the header that attachView sets lands on
     * the same instance the base list displays.
     */
    private FriendListAdapter2 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, onEvent reloads the summary.
        EventBus2.getInstance().register(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // The header is attached and the loading state set before the request goes out, so the
        // header views exist by the time showSummary fills them.
        attachView(view);
        // show the loading state until the first response arrives
        switchStatus(10001);
        loadSuggestions();
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        if (ObjectUtils.isNull(adapter)) {
            adapter = new FriendListAdapter2(getContext());
        }
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadSuggestions();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // There is no paging: a load-more gesture only returns the layout to the done
                // state.
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
        };
    }

    @EventSubscribe
    public void onEvent(ContactChangedEvent event){
        // Events can arrive after the fragment has left its activity; the reload is skipped then,
        // since showSummary needs resources and views.
        if (!ObjectUtils.isNull(getActivity())){
            loadSuggestions();
        }
    }

    /**
     * Relies on createAdapter having already run in super.initView. Otherwise adapter is still
     * null when the header is set.
     */
    private void attachView(View rootView){
        ToolbarView toolbarView = getToolbarListener();
        toolbarView.setLeftIcon(0);
        toolbarView.setTitleText("新的朋友");
        final TextView titleView = toolbarView.getTitleView();
        // Tapping the toolbar title scrolls the list back to the top, but only when the adapter
        // holds data.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAdapter2 currentAdapter = getCurrentAdapter();
                if (currentAdapter.getDataList().size() > 0){
                    getRecyclerView().smoothScrollToPosition(0);
                }
            }
        });
        adapter.setHeaderView(createHeaderView());
    }

    /**
     * Each counter is shown as a label plus the count in parentheses, and only the digits are
     * colored. The span starts right after the opening parenthesis, so its offset is the label
     * length plus one. For example, a count of 12 gives 兴趣相投(12), with the span running from 5 to
     * 7 over 12; the may-know label has six characters, hence offset 7.
     */
    private void showSummary(FriendRequestSummary entity){
        if (ObjectUtils.isNotNull(entity)){
            String likeCount = String.valueOf(entity.getUntreatedInterestNum());

            SpannableString sameInterestText = new SpannableString("兴趣相投(" + likeCount + ")");
            sameInterestText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff2828)),5, 5 + likeCount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色
            sameInterestView.setText(sameInterestText);

            String contactCount = String.valueOf(entity.getUntreatedRequestNum());
            SpannableString ss = new SpannableString("好友申请(" + contactCount + ")");
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff2828)),5, 5 + contactCount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色
            newFriendView.setText(ss);

            String recommendCount = String.valueOf(entity.getUntreatedRecommendNum());
            SpannableString mayKnowText = new SpannableString("可能认识的人(" + recommendCount + ")");
            mayKnowText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff2828)),7, 7 + recommendCount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色
            mayKnowView.setText(mayKnowText);

            // User ids from the entries are looked up as local contacts; with a null or empty list
            // the lookup gets an empty id list.
            ArrayList<String> userIds = new ArrayList<>();
            ArrayList<FriendEntry> list = entity.getList();
            if (ObjectUtils.isNotNull(list) && list.size() > 0){
                for (FriendEntry entry : list) {
                    userIds.add(entry.getUserId());
                }
            }
            List<ContactEntity> contactsByIds = GroupContactManager.getInstance().getContactsByIds(userIds);

            // Clearing first makes every refresh replace the list instead of appending to it. The
            // refresh state is reset here only when entity is non-null.
            adapter.clearAll();
            adapter.addFriends(list, contactsByIds);
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
    }

    private View createHeaderView(){
        // Inflated without a parent because it is handed to the adapter as a header view. The
        // three TextViews are kept in fields so showSummary can update them later.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_connection_new_friend_header, null);

        sameInterestView = (TextView) findView(headerView, R.id.txv_same_interest);
        newFriendView = (TextView) findView(headerView, R.id.txv_new_friend);
        mayKnowView = (TextView) findView(headerView, R.id.txv_may_know);

        sameInterestView.setOnClickListener(clickListener);
        newFriendView.setOnClickListener(clickListener);
        mayKnowView.setOnClickListener(clickListener);

        return headerView;
    }

    private void loadSuggestions(){
        requestData(ApiConfig.NEW_FRIEND_SUMMARY, "", new ApiCallback<FriendRequestSummary>(FriendRequestSummary.class) {
            @Override
            public boolean onSuccess(FriendRequestSummary entity) {
                // The response is ignored once the fragment is detached, since showSummary needs
                // resources and views.
                if (!ObjectUtils.isNull(getActivity())){
                    if (ObjectUtils.isNotNull(entity)){
                        showSummary(entity);

                        // remember the refresh time per user
                        int refreshTimestamp = entity.getRefreshTimestamp();
                        // The key is MAY_KNOW_TIME followed by the user id, e.g. MAY_KNOW_TIME42
                        // for user 42, or MAY_KNOW_TIME_null when there is no current account. The
                        // int timestamp is widened to long for putLong.
                        Account account = AccountHelper.getInstance().getCurrentAccount();
                        String id = account == null ? "_null" : account.getUser_id();
                        PreferenceHelper.getInstance().putLong("MAY_KNOW_TIME" + id, (long) refreshTimestamp);
                    }
                    // This also runs for a null entity, so the loading state set in initView is
                    // left even when nothing is shown.
                    switchStatus(10006);
                }

                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                // On error the status is switched the same way and the pull-to-refresh state is
                // released, leaving the current list as it was.
                switchStatus(10006);
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                return false;
            }
        });
    }

}
