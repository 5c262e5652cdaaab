/*
 * Builds a RecyclerView in code, sets it as the content and requests the first page of the
 * new-friends list, showing only its recommended users. A successful reply replaces the adapter's
 * whole list. A reply with no recommendation list, or one arriving while the activity is
 * finishing, leaves the list unchanged.
 */
package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ApiConfig2;
import unnamed.ApiRequestBuilder;
import unnamed.FriendRequestPage;
import unnamed.NewFriendBetaAdapter;

/**
 * People the user may know: the recommended users of the new-friends list, one per row.
 */
public class MayKnowFriendActivity extends MyBaseActivity {

    private NewFriendBetaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("可能认识的人");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewFriendBetaAdapter(this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        loadRecommendations();
    }

    private void loadRecommendations() {
        JSONObject params = new JSONObject();
        try {
            // Only page 1 with r_ts 0 is ever requested, so later pages of recommendations are not
            // loaded.
            params.put("page", 1).put("r_ts", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.Url.HOST + "/user/friend/new-friends-list", params.toString(), new ApiCallback<FriendRequestPage>(FriendRequestPage.class) {
            @Override
            public boolean onSuccess(FriendRequestPage page) {
                // The isFinishing check keeps a late reply from updating a screen that is closing.
                if (page != null && page.getRecommendList() != null && !isFinishing()) {
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(page.getRecommendList());
                    adapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }
}
