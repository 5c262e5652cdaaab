/*
 * Lists the accounts the user has blocked, page by page. The user can unblock one entry at a time
 * or clear the whole list from the title bar's right-hand text. Paging state lives in accounts,
 * which HttpClient and ListCallback share on each page load. Removing and clearing update the
 * adapter directly, and the contacts are resynced through GroupContactManager once the server
 * confirms.
 */
package com.nordenex.hepaiandroid.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;

import unnamed.ApiConfig;
import unnamed.BaseListAdapter;
import unnamed.BlackListAdapter;
import unnamed.GroupContactManager;
import unnamed.HttpClient;
import unnamed.HttpRequester;
import unnamed.ListCallback;
import unnamed.PagedResponse;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;

public class BlacklistActivity extends MyListActivity implements BlackListAdapter.OnRemoveListener {

    /**
     * Shared response holder handed to HttpClient and ListCallback on every page load; its
     * hasMore() decides whether loadData moves on to the next page.
     */
    private PagedResponse<Account> accounts = new PagedResponse<>(Account.class);
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("黑名单");
        clearListTitleBar();
        pageIndex = 0;
        refresh();
        initRefreshHelper();

        CenterTitleBar titleBar = getListTitleBar();
        titleBar.setRightText("清空");
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBlacklist();
            }
        });
    }

    @Override
    public View onCreateEmptyView(LayoutInflater inflater) {
        View mView = inflater.inflate(R.layout.layout_empty_data_no_button,null);
        TextView tv = (TextView) mView.findViewById(R.id.tv_nodata);
        tv.setText("您暂时没有黑名单噢!");
        return mView;
    }

    /**
     * Sends only the common parameters. Only on success is the local list emptied, contacts
     * resynced and the empty view shown, so a failure leaves the list in place and just toasts the
     * server message.
     */
    private void clearBlacklist() {
        RequestParams params = ApiConfig.commonParams(this);
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(this, response);
        httpClient.post(HttpClient.buildUrl(ApiConfig.CLEAR_BLACKLIST_URL, ApiConfig.commonParams(this)), params, new ResponseCallback2<Object>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                getAdapter().getData().clear();
                getAdapter().notifyDataSetChanged();
                GroupContactManager.getInstance().syncCurrentContacts();
                setStatus(CompStatus.EMPTY);
                ToastUtils2.showMessage("清空成功");
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                ToastUtils2.showMessage(s);
            }
        });
    }

    @Override
    public BaseListAdapter createAdapter() {
        BlackListAdapter adapter = new BlackListAdapter(this, null);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void loadData() {
        RequestParams params = ApiConfig.commonParams(this);
        // Advances the page only when the last response reported more; e.g. with pageIndex 2 and
        // more available it requests page 3, otherwise it asks for page 2 again.
        if (accounts.hasMore()) {
            pageIndex++;
        }
        params.put("page", pageIndex + "");
        HttpRequester client = new HttpClient(this, accounts);
        ListCallback callback = new ListCallback<>(this, accounts);
        client.get(ApiConfig.BLACKLIST_LIST_URL, params, callback);
    }

    @Override
    public void onRemove(BlackListAdapter.BlackListViewHolder holder, int position, String destId) {
        // A position that no longer exists in the adapter data is ignored, so a stale tap does
        // nothing.
        if (position < getAdapter().getData().size()) {
            Account account = (Account) getAdapter().getData().get(position);
            // The row is removed locally at once, without waiting for the server; a failed request
            // only shows a toast and does not bring the row back.
            removeFromBlacklist(account.getBlacklist_user_id());
            getAdapter().getData().remove(position);
            getAdapter().notifyItemRemoved(position);
            // Rebinds the rows below the removed one so they pick up their shifted positions.
            getAdapter().notifyItemRangeChanged(position, getAdapter().getData().size());
        }
    }

    /**
     * Sends the blocked account's id as blacklist_user_id; success resyncs contacts and toasts,
     * and failure toasts the server message.
     */
    private void removeFromBlacklist(String userId) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("blacklist_user_id", userId);
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(this, response);
        httpClient.post(HttpClient.buildUrl(ApiConfig.REMOVE_BLACKLIST_URL, ApiConfig.commonParams(this)), params, new ResponseCallback2<Object>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                GroupContactManager.getInstance().syncCurrentContacts();
                ToastUtils2.showMessage("移除黑名单成功");
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                ToastUtils2.showMessage(s);
            }
        });
    }
}
