/*
 * Lists the user's Weibo friends page by page and, when one is tapped, shares to Sina Weibo
 * through ShareManager. Each onLoadMore requests ApiUrls.FRIEND_LIST with a cursor equal to the
 * loaded item count plus one. It appends the result to the adapter and lets friendCache decide
 * whether more pages remain. onRefresh resets page, cursor and friendCache before loading again. A
 * tap takes one of two paths set by the intent extras: with EXTRA_TYPE equal to TYPE_SHARE, the
 * meeting from EXTRA_OBJECT is shared through a template; otherwise shareToWeibo runs.
 * shareService, set in onCreate, routes activity results to the matching SSO handler.
 */
package com.nordenex.hepaiandroid.connection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.personal.AccoutSecurityActivity;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.zwf.youmengsharelib.ShareConfig;

import java.util.List;

import unnamed.ActivityResultHandler;
import unnamed.AccountManager;
import unnamed.ApiUrls;
import unnamed.BaseListAdapter;
import unnamed.DataPagerImpl;
import unnamed.FriendListAdapter;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ShareManager;
import unnamed.ShareServiceFactory;
import unnamed.SharePlatformItem;

public class WeiboFriendActivity extends MyListActivity {

    private final String tag = WeiboFriendActivity.class.getSimpleName();

    public static final int TYPE_SHARE = 1;
    /**
     * Read from EXTRA_TYPE in onCreate, -1 when absent; only the value TYPE_SHARE selects the
     * meeting share path in both click handlers.
     */
    private int shareType;

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_OBJECT = "extra_object";

    /**
     * Meeting to share, read from EXTRA_OBJECT; when it is null in share mode, a tap does nothing.
     */
    private Meeting meeting;

    FriendListAdapter friendAdapter;

    /**
     * Incremented before each request; the value 1 marks the first page, whose success clears the
     * old items.
     */
    private int page = 0;
    /**
     * Sent as the request's cursor: 0 for the first page, then the loaded item count plus one via
     * updateCursor.
     */
    private int cursor = 0;
    /**
     * Passed to each new HttpClient and asked for hasMoreData after a page arrives; onRefresh
     * replaces it so the paging state starts over.
     */
    DataPagerImpl<Friend> friendCache = new DataPagerImpl<>(Friend.class);

    private LoadingDialog pageLoader;

    Button emptyButton;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatus(CompStatus.CONTENT);

        shareType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        meeting = (Meeting) getIntent().getSerializableExtra(EXTRA_OBJECT);

        setTitle("召集微博好友");
        clearTitleBar();

        loadData();
        setRefreshEnabled(true);
        // Negative top padding shifts the list content up by 7 pixels.
        getListView().setPadding(0, -7, 0, 0);
        // onActivityResult dereferences shareService, which is only assigned here at the end of
        // onCreate.
        shareService = ShareServiceFactory.getService("com.umeng.login");
    }

    /**
     * Has the value 1, the same as TYPE_SHARE, so an intent carrying it also satisfies shareType
     * == TYPE_SHARE.
     */
    public static final int TYPE_INVITE = 1;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        // Shown when the list is empty; the button opens AccoutSecurityActivity, and emptyTextView
        // is kept so onLoadMore can change the message later.
        View view = inflater.inflate(R.layout.layout_empty_data_no_button, null);
        emptyTextView = (TextView) view.findViewById(R.id.tv_nodata);
        emptyButton = (Button) view.findViewById(R.id.emtpyBtn);
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeiboFriendActivity.this,
                        AccoutSecurityActivity.class);
                startActivity(intent);
            }
        });
        emptyTextView.setText("您暂时未绑定微博账号！");
        return view;
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Starts with no data; onLoadMore fills it through getAdapter().getData().
        friendAdapter = new FriendListAdapter(this, null);
        friendAdapter.setOnFriendSelectedListener(new FriendListAdapter.OnFriendSelectedListener() {
            @Override
            public void onSelected(Friend friend) {

                // Same branching as onItemClick: share mode ignores the tapped friend and shares
                // the meeting, while any other type calls shareToWeibo with the friend.
                if(shareType == TYPE_SHARE){
                    if (meeting != null) {
                        // Defaults to 312 and becomes 311 only when a logged-in user's id equals
                        // the meeting's user id. For example, owner "42" and user "42" give 311,
                        // while a logged-out user keeps 312.
                        int share_code = 312;

                        if (AccountManager.getInstance().isLoggedIn()) {
                            if (TextUtils.equals(meeting.getUser_id(), AccountManager.getInstance().getUser().getUser_id())) {
                                MobclickAgent.onEvent(WeiboFriendActivity.this, "ShareMyMeet");
                                share_code = 311;
                            } else {
                                MobclickAgent.onEvent(WeiboFriendActivity.this, "ShareOtherMeet");
                            }
                        }


                        SharePlatformItem item = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "", 0);

                        // Built from the meeting's sm_id, its meet type as a string and its name,
                        // then handed to the share template.
                        RCMeetMessage meetMessage = new RCMeetMessage();
                        meetMessage.setId(meeting.getSm_id());
                        meetMessage.setType(String.valueOf(meeting.getMeet_type()));
                        meetMessage.setInfo(meeting.getName());

                        ShareManager.getInstance().shareToPlatformWithTemplate(WeiboFriendActivity.this, 3, (meeting.getSm_id()), item, share_code, meetMessage);
                    }

                }else{

                    shareToWeibo(friend.getId(),friend.getName());
                }


            }
        });

        return friendAdapter;
    }

    @Override
    public void onLoadMore() {
        // Incremented first, so the first request after construction or a refresh runs with page
        // 1.
        page++;

        RequestParams params = ApiUrls.commonParams(this);
        params.put("cursor", String.valueOf(cursor));

        HttpClient client = new HttpClient(this, friendCache);
        client.get(ApiUrls.FRIEND_LIST, params, new ResponseCallback2<List<Friend>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<Friend> friendList) {
                // Only the first page clears existing items, so a refresh replaces the list
                // instead of appending; an empty first page switches to the empty view.
                if (page == 1) {
                    getItems().clear();
                    getAdapter().notifyDataSetChanged();
                    if (friendList == null || friendList.size() == 0) {
                        setStatus(CompStatus.EMPTY);
                    }
                }

                if (friendList != null && friendList.size() > 0) {
                    // Appended at the end: with 20 existing and 10 new items, the inserted range
                    // starts at 20 with a count of 10.
                    getAdapter().getData().addAll(friendList);
                    // Notifies the range just appended.
                    getAdapter().notifyItemRangeInserted(getAdapter().getData().size() - friendList.size(), friendList.size());
                    setStatus(CompStatus.CONTENT);
                    refreshView();

                    // Must run after the append, because the cursor is derived from the new item
                    // count.
                    updateCursor();

                    // The paging state in friendCache chooses between IDLE and FINISH.
                    if (friendCache.hasMoreData()) {
                        setLoadState(LoadState.IDLE);
                    } else {
                        setLoadState(LoadState.FINISH);
                    }

                } else {
                    // A null or empty result on any page ends loading and replaces the empty-view
                    // text.
                    setLoadState(LoadState.FINISH);
                    emptyTextView.setText("您的微博未授权或无好友噢");
                }


            }

            @Override
            public void onError(Throwable error, int code, String message) {
                // Any failure, even on a later page, switches the whole screen to the empty view.
                setStatus(CompStatus.EMPTY);
            }
        });
    }

    /**
     * Sets the cursor to the item count plus one: after 30 items it is 31.
     */
    private void updateCursor() {
        cursor = getAdapter().getData().size();
        cursor++;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Friend friend = (Friend) getAdapter().getData().get(position);

        // Mirrors the adapter's onSelected listener; the share code rule is the same as in
        // createAdapter.
        if(shareType == TYPE_SHARE){
            if (meeting != null) {
                int share_code = 312;

                if (AccountManager.getInstance().isLoggedIn()) {
                    if (TextUtils.equals(meeting.getUser_id(), AccountManager.getInstance().getUser().getUser_id())) {
                        MobclickAgent.onEvent(WeiboFriendActivity.this, "ShareMyMeet");
                        share_code = 311;
                    } else {
                        MobclickAgent.onEvent(WeiboFriendActivity.this, "ShareOtherMeet");
                    }
                }


                SharePlatformItem item = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "", 0);

                RCMeetMessage meetMessage = new RCMeetMessage();
                meetMessage.setId(meeting.getSm_id());
                meetMessage.setType(String.valueOf(meeting.getMeet_type()));
                meetMessage.setInfo(meeting.getName());

                ShareManager.getInstance().shareToPlatformWithTemplate(this, 3,
                        meeting.getSm_id(), item, share_code, meetMessage);
            }

        }else{

            shareToWeibo(friend.getId(),friend.getName());
        }



    }

    @Override
    public void onRefresh() {
        // Both counters and the pager are reset before reloading; the next onLoadMore raises page
        // to 1 and so clears the old list.
        page = 0;
        cursor = 0;
        friendCache = new DataPagerImpl<Friend>(Friend.class);
        loadData();
    }

    private void shareToWeibo(String user_id, String userName) {
        SharePlatformItem item = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "", 0);
        // Uses the plain shareToPlatform call with code 301 and no meeting template.
        ShareManager.getInstance().shareToPlatform(this, 1, item, 301);
    }

    private UMSocialService shareService;

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Passes the result to the SSO handler that shareService's config returns for this request
        // code; when there is none, only the superclass handles it.
        ActivityResultHandler resultHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (resultHandler != null) {
            resultHandler.handleResult(requestCode, responseCode, data);
        }
    }
}
