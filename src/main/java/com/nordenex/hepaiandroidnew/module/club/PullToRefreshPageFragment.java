/*
 * Base fragment for paged lists loaded over HTTP behind a pull-to-refresh layout. Pull-down calls
 * refresh, which resets the page to 1. Pull-up moves to the next page. Both end in loadData, which
 * sends the page number plus subclass fields as a GET request to the builder's URL. A successful
 * page is appended to the current adapter's list, replacing it on page 1, and onLoadFinished then
 * sets the view status and the refresh-layout state. The page number and the more-data flag live
 * in a Builder that getBuilder creates lazily from the subclass.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BasePresenter;
import unnamed.BaseRefreshFragment;
import unnamed.NetworkUtils;
import unnamed.PagedList;
import unnamed.ApiCallback;
import unnamed.ToastUtils;

public abstract class PullToRefreshPageFragment<P extends BasePresenter, T extends PagedList> extends BaseRefreshFragment {
    /**
     * Created on first use by getBuilder; it holds the page index that refresh, load-more and
     * rollBackPage all change.
     */
    private Builder<T> builder;

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                // Load-more advances the page before loading. loadData rolls the page back if
                // the request fails; an empty page keeps it.
                getBuilder().setPageIndex(getBuilder().getPageIndex() + 1);
                loadData();
            }
        };
    }

    protected void refresh() {
        getBuilder().setPageIndex(1);
        loadData();
    }

    /**
     * Without a network it shows a toast, undoes any load-more increment and switches to status
     * 10004 without sending anything. Otherwise the request carries the current page; for example,
     * two load-mores after a refresh send page 3.
     */
    public void loadData() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast("网络不给力，请检查网络!");
            rollBackPage();
            switchStatus(10004);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", getBuilder().getPageIndex());
                // If addRequestParams throws, the exception is only logged and the request still
                // goes out with the fields put so far.
                addRequestParams(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendGetRequest(getBuilder().getRequestUrl(), jsonObject, new ApiCallback<T>(getResultClass()) {

                @Override
                public boolean onSuccess(T data) {
                    boolean result = appendPageData(data);
                    onLoadFinished(data);
                    return result;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    rollBackPage();
                    if (getCurrentAdapter().getDataList().isEmpty()) {
                        switchStatus(10005);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The page never drops below 1: a failed page 3 goes back to 2, and a failed page 1 stays 1.
     */
    private void rollBackPage() {
        if (getBuilder().getPageIndex() > 1) {
            getBuilder().setPageIndex(getBuilder().getPageIndex() - 1);
        }
    }

    /**
     * Returns false and leaves the list untouched when the fragment has no activity or the page is
     * empty. On page 1 the list is cleared first, so a refresh replaces the old items rather than
     * duplicating them.
     */
    private boolean appendPageData(T data) {
        boolean result = true;
        if (getActivity() == null || isEmptyResult(data)) {
            result = false;
        }else{
            if (1 == getBuilder().getPageIndex()) {
                getCurrentAdapter().getDataList().clear();
            }

            // Subclass hook, called before the new items reach the adapter.
            onPageReceived(data);

            getCurrentAdapter().getDataList().addAll(data.getItems());
            getCurrentAdapter().notifyDataSetChanged();
        }
        return result;
    }

    protected void onPageReceived(T data) {

    }

    /**
     * Null data, a null item list and an empty item list all count as empty.
     */
    protected boolean isEmptyResult(T data) {
        return data == null || data.getItems() == null || data.getItems().isEmpty();
    }

    /**
     * Status 10006 is set on every successful response, and status 10005 follows only for an empty
     * first page. A total of 1 sets hasMore to true. A null result or a total of 0 sets the layout
     * to STATE_LOAD_DONE.
     */
    protected void onLoadFinished(T data) {
        switchStatus(10006);
        if (1 == getBuilder().getPageIndex() && isEmptyResult(data)) {
            switchStatus(10005);
        }
        getRefreshLayout().setState(PullToRefreshLayout.STATE_IDLE);
        if (data != null) {//判断是否还有更多数据
            getBuilder().setHasMore(data.getTotal() == 1);
        }
        if (data == null || data.getTotal() == 0) {
            getRefreshLayout().setState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
    }

    /**
     * Called after page is put, so a subclass can add fields; because JSONObject.put replaces an
     * existing key, a subclass could also overwrite page.
     */
    protected abstract void addRequestParams(JSONObject jsonObject) throws JSONException;

    /**
     * The type ApiCallback parses the response into; the builder's own result class is not read
     * here.
     */
    protected abstract Class<T> getResultClass();

    @Override
    protected View createEmptyView(LayoutInflater
                                        inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflated without a parent view; the search row is hidden and given a listener that does
        // nothing.
        View emptyView = inflater.inflate(R.layout.layout_empty_message, null);
        TextView txtNoData = (TextView) emptyView.findViewById(com.obrania.R.id.tv_nodata);
        txtNoData.setText("暂时没有数据");
        emptyView.findViewById(com.obrania.R.id.rel_search).setVisibility(View.GONE);
        emptyView.findViewById(com.obrania.R.id.rel_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return emptyView;
    }

    /**
     * createBuilder runs only while the field is null, so every later call reuses the same
     * builder.
     */
    public Builder<T> getBuilder() {
        if (builder == null) {
            builder = createBuilder();
        }
        return builder;
    }

    protected abstract Builder<T> createBuilder();

    /**
     * Starts at page 1 with hasMore true. The URL and class setters return the builder for
     * chaining; the page and flag setters do not.
     */
    public static class Builder<T> implements Serializable {

        private String requestUrl;// 请求URL
        private Class<T> resultClass;
        private int pageIndex = 1;
        private boolean hasMore = true;

        public String getRequestUrl() {
            return requestUrl;
        }

        public Builder<T> setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public Class<T> getClss() {
            return resultClass;
        }

        public Builder<T> setClss(Class<T> clss) {
            this.resultClass = clss;
            return this;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }
}
