/*
 * Shows the new-friends list: friend requests in a pull-to-refresh RecyclerView, with an optional
 * header of recommended users that opens the may-know screen. Each request sends the page number
 * and a stored timestamp, r_ts. The timestamp in each reply is written to preferences under a
 * per-user key, so later first loads send it. Page 1 replaces the header and the list, later pages
 * append, and hasMore decides whether loading more stays possible. A helper reads the device
 * contacts and can narrow recommendations to numbers found there.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.connection.MayKnowFriendActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendFragment extends BasePullListFragment implements FooterController {

    private InterestRequestAdapter2 requestAdapter;
    /**
     * 1-based page of the last request. A failed load-more moves it back.
     */
    private int page;
    /**
     * The r_ts value sent with each request. It is loaded from preferences in onHide and replaced
     * after each successful reply.
     */
    private long lastTime;
    /**
     * Suffix of the preferences key, so each account keeps its own timestamp.
     */
    private String userId;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        requestAdapter = new InterestRequestAdapter2(getContext(), getActivity());
        return requestAdapter;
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
                // Refresh restarts at page 1, which replaces the list. Load-more asks for the next
                // page and appends it.
                page = 1;
                requestFriendList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                requestFriendList();
            }
        };
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        // Runs the three FooterController steps in sequence: set the title, add the divider, then
        // start the first load.
        onShow();
        attachView(contentView);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitle("新的朋友");
    }

    @Override
    public void attachView(View contentView) {
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onHide() {
        page = 1;
        Account account = AccountManager.getInstance().getAccount();
        // With no account the key suffix becomes "_null", so a key can still be built.
        if (account == null) {
            userId = "_null";
        } else {
            userId = account.getUser_id();
        }
        // 0 is sent when no timestamp has been stored for this user.
        lastTime = PrefsHelper.getInstance().getLong("MAY_KNOW_TIME" + userId, 0);
        switchStatus(10001);
        requestFriendList();
    }

    private void requestFriendList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page).put("r_ts", lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.getJsonString(ApiConfig2.Url.HOST+"/user/friend/new-friends-list", jsonObject.toString(), new ApiCallback<FriendRequestPage>(FriendRequestPage.class) {
            @Override
            public boolean onSuccess(FriendRequestPage friendRequestPage) {
                return handleFriendList(friendRequestPage);
            }

            @Override
            public boolean onErrorCode(int code) {
                // Rolls back a failed load-more so the next attempt asks for the same page. Page 1
                // stays 1. Error code -10000 gives status 10004, and any other code gives 10005.
                if (page > 1) {
                    page--;
                }
                if (code == -10000) {
                    switchStatus(10004);
                } else {
                    switchStatus(10005);
                }
                return false;
            }
        });
    }

    private boolean handleFriendList(FriendRequestPage friendRequestPage) {
        // Returns false and touches nothing when the reply is null or the fragment has no
        // activity.
        if (friendRequestPage != null && getActivity() != null) {
            lastTime = friendRequestPage.getRefreshTimestamp();
            // Saved on every successful page, not only page 1.
            PrefsHelper.getInstance().putLong("MAY_KNOW_TIME" + userId, lastTime);

            // On page 1 the header is rebuilt, or removed when there are no recommendations, and
            // old rows are cleared before the new rows are added.
            if (page == 1) {
                if (friendRequestPage.getRecommendList() != null && !friendRequestPage.getRecommendList().isEmpty()) {
                    requestAdapter.setHeaderView(NewFriendFragment.this.buildHeader(friendRequestPage.getRecommendList()));
                } else {
                    requestAdapter.setHeaderView((View) null);
                }
                requestAdapter.getDataList().clear();
                requestAdapter.notifyDataSetChanged();
            }
            List<FriendRequestPage.FriendRequest> friendRequests = friendRequestPage.getRequestList();
            if (friendRequests != null && !friendRequests.isEmpty()) {
                requestAdapter.getDataList().addAll(friendRequests);
                requestAdapter.notifyDataSetChanged();
            }
            switchStatus(10006);
            // hasMore 1 keeps load-more available. Any other value marks the list as complete.
            if (friendRequestPage.getHasMore() == 1) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
            return true;
        } else {
            return false;
        }
    }

    public View buildHeader(List<FriendRequestPage.RecommendUser> recommendUserList) {
        // The whole header opens MayKnowFriendActivity. The recommendations scroll horizontally
        // inside it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_connection_new_friend_beta, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MayKnowFriendActivity.class);
                startActivity(intent);
            }
        });
        RecyclerView rvRequestFriend = (RecyclerView)headerView.findViewById(R.id.rv_request_friend);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRequestFriend.setLayoutManager(manager);
        NewFriendBetaAdapter adapter = new NewFriendBetaAdapter(getContext());
        if (recommendUserList != null && !recommendUserList.isEmpty()) {
            adapter.getDataList().addAll(recommendUserList);
        }
        rvRequestFriend.setAdapter(adapter);
        return headerView;
    }

    /**
     * 筛选出号码已在手机联系人中的推荐好友
     * @param recommendUserList 推荐用户列表
     * @return 号码已在手机联系人中的推荐用户列表
     */
    private List<FriendRequestPage.RecommendUser> filterContacts(List<FriendRequestPage.RecommendUser> recommendUserList) {
        // Each recommended user is kept at most once, at the first contact whose phone exactly
        // equals its number. The comparison does no formatting, so numbers written with and
        // without spaces don't match.
        List<FriendRequestPage.RecommendUser> result = new ArrayList<>();
        List<UserInfo> contacts = loadPhoneContacts();
        for (FriendRequestPage.RecommendUser recommendUser : recommendUserList) {
            for (UserInfo userInfo : contacts) {
                if (TextUtils.equals(recommendUser.getNumber(), userInfo.getPhone())) {
                    result.add(recommendUser);
                    break;
                }
            }
        }
        return result;
    }

    public List<UserInfo> loadPhoneContacts() {
        List<UserInfo> result = new ArrayList<>();
        // Runs one phone query per contact. If a contact has several numbers, each row overwrites
        // the last and only the final number is kept. Contacts with no number are still added with
        // the phone unset.
        ContentResolver resolver = getContext().getContentResolver();
        //1.获取操作API（返回一个游标）
        //2.传递路径
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            //3.游标是否保存有数据
            while (cursor.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                userInfo.setUsername(name);

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //获取联系人手机号
                Cursor mobileCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if (mobileCursor != null) {
                    while (mobileCursor.moveToNext()) {
                        String mobile = mobileCursor.getString(mobileCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        userInfo.setPhone(mobile);
                    }
                    mobileCursor.close();
                }
                result.add(userInfo);
            }
            cursor.close();

        }
        return result;
    }

}
