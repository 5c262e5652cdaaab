/*
 * Lists recent contacts from one request, loadContacts, which runs at start and on
 * pull-to-refresh. Records from the response are matched to local contacts by target user id
 * before they reach the adapter. A toolbar action sends a clear request. When nothing is shown,
 * the empty view's button leads to a discovery screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends BasePullListFragment {

    private RecentContactAdapter contactAdapter;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        attachView(view);
        loadContacts();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Used as the empty view. Its button opens DragCardsActivity with extra_tag_from_type set
        // to 1.
        View emptyView = inflater.inflate(R.layout.layout_empty_contacts, parent, false);
        TextView textView = (TextView) findView(emptyView, com.obrania.R.id.txv_empty);
        textView.setText("您暂时没有最近联系人噢！");
        Button btn = (Button) findView(emptyView, R.id.btn_empty);
        btn.setText("去发现好友吧~");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DragCardsActivity.class);
                intent.putExtra("extra_tag_from_type", 1);
                startActivity(intent);
            }
        });
        return emptyView;
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        // Created lazily and then reused, so showContacts fills the same instance the base list
        // displays.
        if (ObjectUtils.isNull(contactAdapter)) {
            contactAdapter = new RecentContactAdapter(getContext());
        }
        return contactAdapter;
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
                loadContacts();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // There is no paging: load-more only returns the layout to the done state.
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
        };
    }

    private void attachView(View rootView){
        ToolbarView toolbarView = getToolbarListener();
        toolbarView.setTitleText(getContext().getString(R.string.recent_contact));
        toolbarView.setRightTextVisibility(View.VISIBLE);

        // Clearing shows the loading state, sends the request and hides the action; the action
        // comes back only if the request fails.
        toolbarView.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(10001);
                deleteContacts();
                getToolbarListener().setRightTextVisibility(View.GONE);
            }
        });
        // The loading state stays until showContacts or onErrorCode replaces it.
        switchStatus(10001);
    }

    /**
     * Only a non-empty record list whose ids match at least one local contact switches to status
     * 10006; every other case, including a null entity, uses 10005. The refresh state is reset on
     * every path.
     */
    private void showContacts(VisitorRecordList entity){
        if (ObjectUtils.isNotNull(entity)){
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<VisitorRecord> list = entity.getList();
            if (ObjectUtils.isNotNull(list) && list.size() > 0){
                // The action text is set only once there is something to clear.
                getToolbarListener().setRightText("清空");
                for (VisitorRecord record : list) {
                    ids.add(record.getTargetUserId());
                }
                List<ContactEntity> contacts = GroupContactManager.getInstance().getContactsByIds(ids);
                // Cleared before adding, so each reload replaces the list rather than appending to
                // it.
                contactAdapter.clearContacts();
                if (ObjectUtils.isNotNull(contacts) && contacts.size() > 0){
                    contactAdapter.addContacts(list, contacts);
                    switchStatus(10006);
                } else {
                    switchStatus(10005);
                }
            } else {
                switchStatus(10005);
            }
        } else {
            switchStatus(10005);
        }
        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
    }

    private void loadContacts(){
        requestData(ApiConfig.RECENT_CONTACTS, "", new ApiCallback<VisitorRecordList>(VisitorRecordList.class) {
            @Override
            public boolean onSuccess(VisitorRecordList entity) {
                // The response is dropped once the fragment is detached from its activity.
                if (!ObjectUtils.isNull(getActivity())){
                    showContacts(entity);
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10005);
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                return false;
            }
        });
    }

    private void deleteContacts(){
        sendPostRequest(ApiConfig.CLEAR_RECENT_CONTACTS, "", new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 entity) {
                // On success the status switches to 10005 and the toolbar action stays hidden.
                ToastUtils3.show("删除成功");
                switchStatus(10005);
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                // On failure the toolbar action is shown again and the list is reloaded.
                ToastUtils3.show("删除失败");
                getToolbarListener().setRightTextVisibility(View.VISIBLE);
                loadContacts();
                return false;
            }
        });
    }

}
