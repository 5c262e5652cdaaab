/*
 * Shows recent contacts by pairing a server list with the local contact store. initView sets the
 * title and requests the RECENT_CONTACT_LIST endpoint. On success, the target user IDs from the
 * response are looked up in the local store, and both the server items and the local contacts go
 * to the adapter. A null response, an empty list or no local matches set the empty status.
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
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public class RecentContactFragment extends BaseRecyclerFragment {

    protected ContactSelector listener;
    private RecentContactAdapter2 adapter;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // Fails fast when the host activity does not implement ContactSelector.
            listener = (ContactSelector) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IConnectionSelect");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initRecyclerView(rootView);
        loadRecentContacts();
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        if (ObjectUtils.isNull(adapter)) {
            // Created once and reused if the view is rebuilt.
            adapter = new RecentContactAdapter2(getContext(), listener);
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
        emptyTipV.setText(R.string.hint_contact_empty);
        return emptyV;
    }

    private void initRecyclerView(View rootContainer) {

        toolbarListener.setTitleText(getContext().getString(R.string.recent_contact));
    }

    private void loadRecentContacts() {
        // Loading status is set before the request and replaced in onSuccess with 10005 or 10006.
        switchStatus(10001);
        String apiUrl = ApiUrls.RECENT_CONTACT_LIST;
        requestData(apiUrl, "", new JsonCallback<RecentContactsResponse>(RecentContactsResponse.class) {
            @Override
            public boolean onSuccess(RecentContactsResponse data) {
                if (ObjectUtils.isNotNull(data)) {
                    ArrayList<RecentContactItem> list = data.getList();
                    if (ObjectUtils.isNotNull(list) && list.size() > 0) {
                        //从本地数据库查询这些联系人
                        ArrayList<String> ids = new ArrayList<>();
                        for (RecentContactItem item : list) {
                            ids.add(item.getTargetUserId());
                        }

                        List<ContactEntity> localCons = GroupContactManager.getInstance().getContactsByIds(ids);
                        // Even when the server returns items, the screen shows empty if none of
                        // the IDs are found locally.
                        if (ObjectUtils.isNull(localCons) || localCons.size() == 0) {
                            switchStatus(10005);
                        } else {
                            // The adapter gets both the server items and the local contacts, and
                            // pairs them itself.
                            adapter.setContacts(list, localCons);
                            switchStatus(10006);
                        }

                    } else {
                        switchStatus(10005);
                    }
                } else {
                    switchStatus(10005);
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }
}
