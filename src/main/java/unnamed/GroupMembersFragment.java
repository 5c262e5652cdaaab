/*
 * Shows the friends in one group page by page and lets the user take a friend out of a group.
 * loadMore fetches a page for groupId using page and last_id, clears the list on page 1, sets each
 * friend's group_status against GroupEditItemActivity.editingGroup and appends the rows. onRefresh
 * and resetAndLoad reset paging first. A remove tap stores the row position, fetches all groups
 * and opens a bottom dialog. Choosing a group posts removeFromGroup, which on a result of 1 drops
 * the stored row and broadcasts action_update_group.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.application.beans.ConnectionData;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.connection.GroupEditItemActivity;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 组内成员列表
 *
 * 
 */
@SuppressLint("ValidFragment")
public class GroupMembersFragment extends BasePullableListFragment {
    /**
     * Sent as group_id with every page request and 0 until setGroupId is called, so it should be
     * set before loading starts.
     */
    private int groupId;
    /**
     * Holds the page sent with the next request. resetAndLoad and onRefresh set it to 0, and
     * loadMore raises it only when the pager reports more pages, so the first load after a reset
     * sends 1 only if hasMore is then true.
     */
    private int pageNumber = 1;
    LoadingDialog loadingDialog;
    private int selectedGroupId;
    private int selectedPosition;
    private int firstPageIndex = 0;
    private BottomListDialog groupDialog;
    /**
     * Replaced in onRefresh so that each refresh starts with fresh paging state; loadMore reads
     * its hasMore and passes it to onLoadComplete.
     */
    DataPager<ConnectionData> connectionHandler = new DataPagerImpl<>(ConnectionData.class);


    public GroupMembersFragment() {
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        resetAndLoad();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void resetAndLoad() {
        pageNumber = 0;
        setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    @Override
    public BaseListAdapter createAdapter() {
        FriendListAdapter adapter = new FriendListAdapter(getContext(), null);
        adapter.setOnItemRemoveListener(new FriendListAdapter.OnItemRemoveListener() {
            @Override
            public void onRemoveClick(final int position) {
                // The position is kept in a field because removeFromGroup's callback deletes the
                // row at that index after two network requests and a dialog choice.
                selectedPosition = position;
                loadGroupsThenShow(((Friend) getDataList().get(position)).getFriend_id());
            }
        });
        return adapter;
    }

    /**
     * Fetches every group and opens the picker; a failed request does nothing.
     */
    private void loadGroupsThenShow(final String userId) {
        RequestParams params = ApiUrls.getBaseParams(getContext());

        DataPagerImpl<Group> groupHandler = new DataPagerImpl<>(Group.class);
        HttpClient client = new HttpClient(getContext(), groupHandler);
        client.get(ApiUrls.URL_GROUP_LIST, params, new ResponseCallback2<List<Group>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Group> response) {
                showGroupDialog(userId, response);
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
            }
        });
    }

    private void showGroupDialog(final String userId, final List<Group> groups) {

        groupDialog = new BottomListDialog();
        groupDialog.setGravity(Gravity.BOTTOM);

        if (groups != null && groups.size() > 0) {
            final List<String> items = new ArrayList<>();
            // Every group from index 0 is listed, so a group row's dialog position maps straight
            // to groups.get(position).
            for (int i = 0; i < groups.size(); i++) {
                String groupName = groups.get(i).getName();
                String countText = "（" + groups.get(i).getFriend_count() + "）";
                String result = groupName + countText;
                items.add(StringUtils.withForegroundColor(result, groupName.length(), groupName.length() + countText.length(), -6776680).toString());
            }

            //处理最后一行动作
            items.add("+添加新的分组");
            items.add("取消");

            groupDialog.setItems(items);
            groupDialog.show(getChildFragmentManager());
            groupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    groupDialog.dismiss();

                    // The last two rows are fixed entries. With three groups, positions 0 to 2
                    // pick a group, 3 only shows a toast and 4 just closes the dialog.
                    if (position == items.size() - 1) {
                        //取消
                    } else if (position == items.size() - 2) {
                        //添加新的分组
                        ToastUtils2.showMessage("增加新的分组");
                    } else {
                        //移入组内
                        selectedGroupId = groups.get(position).getGroup_id();
                        removeFromGroup(userId, selectedGroupId);
                    }
                }
            });

        }

    }


    @Override
    public void loadMore() {
        String url = ApiUrls.URL_GROUP_FRIEND_LIST;
        RequestParams params = ApiUrls.getBaseParams(getContext());
        if (connectionHandler.hasMore()) {
            pageNumber++;
        }
        // last_id is the user_id of the last row already loaded, or "0" when there is none.
        params.put("page", String.valueOf(pageNumber));
        params.put("last_id", getLastId());
        params.put("group_id", String.valueOf(groupId));
        HttpClient httpClient = new HttpClient(getActivity(), connectionHandler);
        httpClient.get(url, params, new ResponseCallback2<ConnectionData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ConnectionData responseObj) {
                // Page 1 marks a fresh load, so the existing rows are dropped before the new ones
                // are added.
                if (pageNumber == 1) {
                    getAdapter().getItems().clear();
                    getAdapter().notifyDataSetChanged();
                }

                if (responseObj.getFriend() != null && responseObj.getFriend().size() > 0) {
                    List<Friend> items = responseObj.getFriend();
                    markGroupStatus(items);
                    // Rows are appended and only the inserted range is announced: with 20 rows
                    // shown and 10 received, positions 20 to 29 are notified.
                    int start = getAdapter().getItems().size();
                    getAdapter().getItems().addAll(items);
                    //更新列表
                    getAdapter().notifyItemRangeInserted(start, items.size());
                    setCompStatus(CompStatus.CONTENT);
                    finishRefreshing();
                    getLastId();
                } else {
                    // A missing or empty friend list sets the EMPTY state; finishRefreshing runs
                    // only on the non-empty path.
                    setCompStatus(CompStatus.EMPTY);
                }
                onLoadComplete(connectionHandler);
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
                // Any failure shows the network-error state and marks the load as failed, leaving
                // pageNumber as it was.
                setCompStatus(CompStatus.EMPTY_INVALID_NEWWORK);
                setLoadState(LoadState.ERROR);
            }
        });
    }

    /**
     * Requires GroupEditItemActivity.editingGroup to be non-null; a friend whose group_ids array
     * is empty keeps its existing group_status.
     */
    private void markGroupStatus(List<Friend> responseInfo) {
        for (int i = 0; i < responseInfo.size(); i++) {
            int[] groupIds = responseInfo.get(i).getGroup_ids();
            for (int j = 0; j < groupIds.length; j++) {
                if (groupIds[j] == GroupEditItemActivity.editingGroup.getGroup_id()) {
                    responseInfo.get(i).setGroup_status(1);
                } else {
                    responseInfo.get(i).setGroup_status(2);
                }
            }
        }

    }

    /**
     * Returns "0" when the adapter is empty, otherwise the user_id of the last loaded Friend.
     */
    private String getLastId() {
        String lastId = "0";
        int size = getAdapter().getDataCount();
        if (size > 0) {
            lastId = ((Friend) getAdapter().getItems().get(size - 1)).getUser_id();
        }
        return lastId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), MyInfoActivity.class);
        intent.putExtra("extra_user_id", ((Friend) getAdapter().getItems().get(position)).getUser_id());
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Discards the old pager and page number so that loadMore starts again from the first
        // page.
        connectionHandler = new DataPagerImpl<>(ConnectionData.class);
        pageNumber = 0;
        loadMore();
    }

    /**
     * friend_id comes from getFriend_id of the tapped row. The loading dialog opened in onStart is
     * dismissed and cleared on both success and error.
     */
    private void removeFromGroup(String friend_id, int group_id) {
        String url = ApiUrls.URL_REMOVE_GROUP_FRIEND;
        RequestParams params = ApiUrls.getBaseParams(getContext());
        params.put("group_id", String.valueOf(group_id));
        params.put("friend_id", String.valueOf(friend_id));
        HttpClient httpClient = new HttpClient(getContext());
        httpClient.post(HttpClient.buildUrl(url, params), params, new ResponseCallback2() {
            @Override
            public void onStart() {
                loadingDialog = new LoadingDialog();
                loadingDialog.show(getChildFragmentManager());
            }

            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                loadingDialog = null;

                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson((String) response, BaseResponse.class);
                if (baseResponse != null) {
                    // Only a result of 1 removes the row stored in selectedPosition and notifies
                    // other screens through the action_update_group broadcast; any other result
                    // shows the server's message.
                    if (baseResponse.getResult() == 1) {
                        getDataList().remove(selectedPosition);
                        getAdapter().notifyItemRemoved(selectedPosition);
                        //移除成功后发送分组更新广播
                        getContext().sendBroadcast(new Intent("action_update_group"));
                    } else {
                        ToastUtils2.showMessage(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
                ToastUtils2.showMessage(strMsg);
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

}
