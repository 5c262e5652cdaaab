/*
 * Shows a paged list of users who liked an object, identified by a type and an object id from the
 * intent, and opens a chat with a user when their row is tapped. loadData requests the next page
 * from the like-list endpoint into the shared PagedResponse and moves the page forward once it
 * already holds data. onRefreshData replaces that response, resets the page and reloads, with the
 * refresh flag applied to that single request.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.component.MyListActivity;

import unnamed.BaseListAdapter;
import unnamed.ApiConfig;
import unnamed.HttpClient;
import unnamed.HttpRequester;
import unnamed.PagedResponse;
import unnamed.RequestParams;
import unnamed.ListCallback;
import unnamed.ZhimaUserListAdapter;
import unnamed.ChatNavigator;

public class ZnumPeopleActivity extends MyListActivity {
    /**
     * initData reads these extras using the same literal strings, so the constants and the
     * literals must stay equal.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_OBJECT = "extra_object";
    private final String TAG = ZnumPeopleActivity.class.getSimpleName();
    private int type;
    private String objectId;
    private boolean isRefresh;
    private int page = 0;
    private PagedResponse<UserInfo> userInfoList = new PagedResponse<UserInfo>(UserInfo.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    protected void initData(){
        // A missing type defaults to -1 and a missing object id to null; both are sent as they are
        // in every request.
        type = getIntent().getIntExtra("extra_type", -1);
        objectId = getIntent().getStringExtra("extra_object");
        setTitle("点赞列表");
        setRefreshEnabled(true);
        initListView();
        clearTitleBar();
        // Loading starts only after the title, refresh support and list view are set up.
        startLoading();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public BaseListAdapter createAdapter() {
        // The adapter starts with no data; the ListCallback in loadData supplies the rows.
        return new ZhimaUserListAdapter(this,null);
    }

    @Override
    public void loadData() {
        RequestParams rp = ApiConfig.getRequestParams(this);
        // The first call, before any data, requests page 0; each later call increments first,
        // giving 0, 1, 2 and so on.
        if (userInfoList.hasData()) {
            page++;
        }

        rp.put("page", "" + page);
        rp.put("type", "" + type);
        rp.put("ot_id", objectId);
        // The client is bound to the current userInfoList object, so a refresh that replaces the
        // field affects only requests started afterwards.
        HttpRequester httpRequester = new HttpClient(this, userInfoList);
        // The refresh flag only applies to the request being started now
        boolean refresh = isRefresh?true:false;
        isRefresh = false;
        httpRequester.get(ApiConfig.URL_LIKE_LIST, rp, new ListCallback<UserInfo>(this,userInfoList,refresh));
    }

    @Override
    public void onRefreshData() {
        page =0;
        // A new, empty response makes hasData false, so the next loadData sends page 0 instead of
        // incrementing.
        userInfoList = new PagedResponse<UserInfo>(UserInfo.class);
        isRefresh = true;
        startLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position is used directly as an index into the adapter's data list.
        UserInfo userInfo = (UserInfo) getAdapter().getDataList().get(position);
        openUserProfile(userInfo.getUser_id());
    }

    private void openUserProfile(String userId) {
        ChatNavigator.openUserChat(this, userId);
    }
}
