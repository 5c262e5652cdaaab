/*
 * Shows the user's contact groups for editing. The groups are read from GroupContactManager's
 * cache on each resume, leaving out the first group. Swiping a row asks for confirmation, deletes
 * the group on the server, then removes it from the list and the cache. An arrow in a row asks the
 * server to put the group before another and mirrors the move locally. Tapping a row opens
 * GroupEditItemActivity, and the footer button opens EditInterestActivity. Per-record flags decide
 * what is allowed: score 1 permits deletion and level 1 permits editing.
 */
package com.nordenex.hepaiandroid.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.view.BottomLoadStateView;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.common.view.swiperecycleview.SwipeView;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;

import java.util.List;

import unnamed.AlertDialogFragment;
import unnamed.ApiConfig;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils2;
import unnamed.GroupContactManager;
import unnamed.GroupEditAdapter;
import unnamed.HttpClient;
import unnamed.ObjectUtils;
import unnamed.PagedResponse;
import unnamed.PrefsReflector;
import unnamed.ProgressDialog;
import unnamed.RecordData;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.SwipeItemTouchListener;
import unnamed.ToastUtils2;

public class GroupEditActivity extends MyListActivity {

    public static final int REQUEST_CODE_EDIT = 0x01;
    public static final String KEY_GROUP_LIST = "key_group_list";
    public static final int REQUEST_CODE_ADD = 0x02;
    /**
     * The action groupUpdateReceiver listens for; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    public static final String ACTION_UPDATE_GROUP = "action_update_group";
    private final String TAG = GroupEditActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private GroupEditAdapter groupAdapter;
    /**
     * Set true after a successful server move.
     */
    private boolean orderChanged = false;
    /**
     * Kept so that the next setupSwipeListener can remove it before adding a replacement;
     * otherwise listeners would pile up on the RecyclerView.
     */
    private SwipeItemTouchListener swipeListener;

    /**
     * Receives ACTION_UPDATE_GROUP, sent when a member leaves a group (GroupMembersFragment): the
     * groups are fetched again, so the cached counts that loadGroups shows follow the server.
     */
    private BroadcastReceiver groupUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This refreshes the manager's cache only. The list shown here is rebuilt from that
            // cache in loadGroups, which runs on resume.
            GroupContactManager.getInstance().syncCurrentContacts();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("编辑分组");
        clearTitleBar();
        getTitleBar().setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initListView();

        // The list is filled from the local cache, not by a network load, so the content state is
        // set directly.
        setCompStatus(CompStatus.CONTENT);

        // The whole list comes from the cache at once, so there is nothing to page in.
        setLoadMoreEnabled(false);

        registerReceiver(groupUpdateReceiver, new IntentFilter(ACTION_UPDATE_GROUP));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made in the screens this one starts.
        loadGroups();

        checkFirstEditHint();
    }

    private void checkFirstEditHint() {

        // Defaults to true. The flag is cleared only after the hint animation actually runs, so if
        // no swipeable row is showing yet, the hint is tried again on the next resume.
        boolean isFirstEdit = (boolean) PrefsReflector.getValue("IS_FIRST_EDIT_GROUP", "IS_FIRST_EDIT_GROUP", true);
        if (isFirstEdit) {
            // The 500 ms delay gives the RecyclerView time to lay out its first row before it is
            // looked up.
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {

                    View view = getRecyclerView().getChildAt(0);
                    if (ObjectUtils.isNotNull(view) && getRecyclerView().getChildAt(0) instanceof SwipeView) {
                        ((SwipeView) view).openThenClose();
                        PrefsReflector.putValue("IS_FIRST_EDIT_GROUP", "IS_FIRST_EDIT_GROUP", false);
                    }
                }
            }, 500);


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(groupUpdateReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (orderChanged) {
        }
    }

    @Override
    public BottomLoadStateView createBottomLoadStateView(LayoutInflater inflater) {
        // Each load state gets its own footer built by createFooterView, because one view cannot
        // have more than one parent.
        return new BottomLoadStateView(this, createFooterView(), createFooterView(), createFooterView(), createFooterView(), createFooterView());

    }

    private void loadGroups() {
        List<RecordData> recordDatas = GroupContactManager.getInstance().getGroups();

        // 第一个分组不显示在编辑列表中
        getRecyclerAdapter().getDataList().clear();
        // Index 0 is skipped. An empty group list adds nothing.
        if (!recordDatas.isEmpty()) {
            getRecyclerAdapter().getDataList().addAll(recordDatas.subList(1, recordDatas.size()));
        }
        // A new layout manager and touch listener replace the previous ones on every load.
        setupSwipeListener();
    }

    /**
     * Builds a container holding one "add group" button, with 18 dp of horizontal padding and 22
     * dp of margin above and below.
     */
    private LinearLayout createFooterView() {
        LinearLayout containerLayout = new LinearLayout(this);

        LinearLayout.LayoutParams containerLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button mCreateBtn = new Button(this);
        int paddingH = DensityUtils2.dip2px(this, 18);
        mCreateBtn.setPadding(paddingH, 0, paddingH, 0);

        LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils2.dip2px(this, 22);
        childLp.setMargins(0, margin, 0, margin);
        mCreateBtn.setText("添加新的分组");
        mCreateBtn.setTextSize(16);

        mCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 建群
                 */
                openAddGroupScreen();
            }
        });

        containerLayout.addView(mCreateBtn, childLp);
        return containerLayout;
    }

    private void createGroup(String name) {
        RequestParams requestParams = ApiConfig.createParams(this);
        requestParams.put("name", name);

        PagedResponse<Group> group = new PagedResponse<>(Group.class);
        String url = HttpClient.buildUrl(ApiConfig.URL_ADD_GROUP, requestParams);
        new HttpClient(this, group)
                .post(url, requestParams, new ResponseCallback2<Group>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Group serverData) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        getRecyclerAdapter().getDataList().add(serverData);
                        getRecyclerAdapter().notifyItemInserted(getRecyclerAdapter().getDataCount() - 1);
                        sendBroadcast(new Intent("action_update_contacts"));
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        ToastUtils2.showMessage(msg);
                    }
                });
    }

    private void openAddGroupScreen() {
        // Started without waiting for a result, so any change shows up through the reload in
        // onResume.
        Intent intent = new Intent(this, EditInterestActivity.class);
        intent.putExtra("EXTRA_IS_FAST_ADD_GROUP", true);
        intent.putExtra("extra_type", 30);
        startActivity(intent);


    }

    @Override
    public BaseListAdapter createAdapter() {
        groupAdapter = new GroupEditAdapter(this, null);
        groupAdapter.setArrowClickListener(new GroupEditAdapter.OnArrowClickListener() {
            @Override
            public void onArrowClick(int groupId, int targetGroupId, RecyclerView.ViewHolder holder, int itemIndex) {
                moveGroup(groupId, targetGroupId, holder, itemIndex);
            }
        });
        return groupAdapter;
    }

    @Override
    public void onRefresh() {

    }

    private void setupSwipeListener() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(manager);
        if (swipeListener != null) {
            getRecyclerView().removeOnItemTouchListener(swipeListener);
        }
        // The position indexes the adapter's list, which excludes the cache's first group.
        swipeListener = new SwipeItemTouchListener(this, getRecyclerView(), manager) {
            @Override
            public void onItemSwipe(final SwipeView swipeView, final int position) {
                // 只有可删除的分组才弹出删除确认
                RecordData group = (RecordData) getRecyclerAdapter().getDataList().get(position);

                if (group.getScore().intValue() == 1) {
                    confirmDelete(position);

                    // The row is closed as soon as the dialog is shown; deletion continues only
                    // from the dialog's positive button.
                    swipeView.closeAnimated();
                } else {
                    ToastUtils2.showMessage("该分组不可删除");
                }
            }

            @Override
            public void onItemClick(int position) {

            }
        };
        getRecyclerView().addOnItemTouchListener(swipeListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Level 1 marks a group as editable. Its type value is passed on as GROUP_ID.
        RecordData group = (RecordData) getRecyclerAdapter().getDataList().get(position);

        if ((group.getLevel().intValue() == 1)) {
            Intent intent = new Intent(this, GroupEditItemActivity.class);
            intent.putExtra("GROUP_ID", group.getType());
            startActivity(intent);
        } else {
            ToastUtils2.showMessage("该分组不可编辑");
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);

        if (resultCode == RESULT_OK) {
            Log.i(TAG, "RESULT_OK");
            if (data != null) {
                if (requestCode == REQUEST_CODE_EDIT || requestCode == REQUEST_CODE_ADD) {
                    Log.i(TAG, "REQUEST_SCREEN");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success the server returns a JSON string with result 1. The row is removed by the
     * position captured when the delete was confirmed, and the cache is updated by id.
     */
    private void deleteGroup(final int groupId, final int position) {
        RequestParams params = ApiConfig.createParams(this);
        params.put("group_id", String.valueOf(groupId));
        new HttpClient(this)
                .post(HttpClient.buildUrl(ApiConfig.URL_DELETE_GROUP, params), params, new ResponseCallback2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        BaseResponse response = new Gson().fromJson((String) o, BaseResponse.class);
                        if (response != null) {
                            if (response.getResult() == 1) {
                                getRecyclerAdapter().getDataList().remove(position);
                                getRecyclerAdapter().notifyItemRemoved(position);
                                // A full rebind follows the removal animation, so rows after the
                                // removed one are redrawn for their new positions.
                                getRecyclerAdapter().notifyDataSetChanged();
                                GroupContactManager.getInstance().deleteGroupById(groupId);
                            } else {
                                ToastUtils2.showMessage("删除失败");
                            }

                            // Applied once the response parses, whether or not the delete
                            // succeeded.
                            setCompStatus(CompStatus.CONTENT);
                        }
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        ToastUtils2.showMessage(msg);
                    }
                });
    }

    private void confirmDelete(final int position) {
        AlertDialogFragment dialog = new AlertDialogFragment("确定删除分组吗?");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                // The group id is read when the user confirms, from the row at the swiped
                // position.
                deleteGroup(((RecordData) getRecyclerAdapter().getDataList().get(position)).getType().intValue(), position);
            }
        });
        dialog.showDialog(getSupportFragmentManager());
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Asks the server to place groupId before targetGroupId while a progress dialog blocks the
     * screen.
     */
    private void moveGroup(final int groupId, final int targetGroupId, RecyclerView.ViewHolder holder, final int position) {
        showProgress();

        RequestParams params = ApiConfig.createParams(this);
        params.put("group_id", String.valueOf(groupId));
        params.put("target_group_id", String.valueOf(targetGroupId));
        params.put("position", "before");

        new HttpClient(this)
                .post(HttpClient.buildUrl(ApiConfig.URL_MOVE_GROUP, params), params, new ResponseCallback2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        BaseResponse response = new Gson().fromJson((String) o, BaseResponse.class);
                        if (response != null) {
                            if (response.getResult() == 1) {
                                orderChanged = true;
                                // Both groups are looked up by id in the cache, and their order
                                // there is swapped to match the server.
                                GroupContactManager.getInstance().swapGroupOrder(
                                        GroupContactManager.getInstance().getGroup(groupId),
                                        GroupContactManager.getInstance().getGroup(targetGroupId));


                                // Example: rows [A, B, C] with the arrow on C at index 2 become
                                // [A, C, B]. The move is animated from 2 to 1, and rows 1 and 2
                                // are rebound so each holder shows its new item and position.
                                RecordData item = groupAdapter.getDataList().remove(position);
                                groupAdapter.getDataList().add(position - 1, item);
                                groupAdapter.notifyItemMoved(position, position - 1);
                                groupAdapter.notifyItemRangeChanged(position - 1, 2);

                            } else {
                                ToastUtils2.showMessage("移动失败");
                            }
                        }

                        // The adapter's click lock is released whatever the result.
                        groupAdapter.unlockClick();
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        ToastUtils2.showMessage(msg);
                        groupAdapter.unlockClick();
                        hideProgress();
                    }
                });
    }

    /**
     * A single dialog instance is created once and reused. The isAdded check stops it from being
     * shown twice while a request is already in progress.
     */
    private void showProgress() {
        if (ObjectUtils.isNull(progressDialog)) {
            progressDialog = new ProgressDialog();
        }

        if (!progressDialog.isAdded()) {
            progressDialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Dismisses the dialog only while it is showing and keeps the instance for reuse by
     * showProgress.
     */
    private void hideProgress() {
        if (ObjectUtils.isNotNull(progressDialog) && progressDialog.isAdded()) {
            progressDialog.dismiss();
        }
    }
}
