/*
 * Lists the user's group chats, fetched from the GROUP_CHAT_LIST endpoint and shown through
 * ContactSelectAdapter, which gets the host's ContactSelector. initView sets the toolbar title and
 * then starts the request. A non-empty list fills the adapter. A null response, an empty list or
 * an error code all set the empty status, whose message says there are no group chats.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;

public class GroupChatListFragment extends BaseRecyclerFragment {

    protected ContactSelector listener;
    private ContactSelectAdapter adapter;

    /**
     * The host activity must implement ContactSelector; any other host fails fast here with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            listener = (ContactSelector) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IConnectionSelect");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the adapter keeps the reference it received when it was created.
        listener = null;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initRecyclerView(rootView);
        loadGroupChats();
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        if (ObjectUtils.isNull(adapter)) {
            // Created once and reused if the view is rebuilt.
            adapter = new ContactSelectAdapter(getContext(), listener);
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View emptyV = super.createEmptyView(inflater, parent, savedInstanceState);
        TextView emptyTipV = findView(emptyV, com.obrania.R.id.txv_empty);
        emptyTipV.setText(R.string.hint_connection_group_chat_empty);
        return emptyV;
    }

    private void initRecyclerView(View rootContainer) {
        toolbarListener.setTitle(R.string.my_group_chat);
    }

    private void loadGroupChats() {
        // Loading status is set before the request; the callback later replaces it with 10005 or
        // 10006.
        super.switchStatus(10001);
        String apiUrl = ApiUrls.GROUP_CHAT_LIST;
        // The query string is empty; JsonCallback parses the response body into ChatGroupList.
        requestData(apiUrl, "", new JsonCallback<ChatGroupList>(ChatGroupList.class) {
            @Override
            public boolean onSuccess(ChatGroupList data) {
                if (ObjectUtils.isNull(data)) {
                    switchStatus(10005);
                } else {
                    ArrayList<ChatGroup> list = data.getList();
                    if (ObjectUtils.isNull(list) || list.size() == 0) {
                        switchStatus(10005);
                    } else {
                        switchStatus(10006);
                        // The status switches to content before rows are added; addAll appends,
                        // so a repeat load would add rows on top of the old ones.
                        adapter.addAll(list);
                    }
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // An error code shows the same empty view as an empty result.
                switchStatus(10005);
                return false;
            }
        });
    }
}
