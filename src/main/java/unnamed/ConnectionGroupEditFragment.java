/*
 * Lists the user's contact groups for editing, leaving out the first group in the manager's list,
 * and reloads that list on every resume. Swiping a row offers to delete the group when its score
 * is 1, and a drag reported by the adapter sends a reorder request. In both cases the adapter and
 * GroupContactManager are changed only after the server succeeds, with status 10001 set before the
 * request and 10006 after it. A footer button opens EditInterestActivity to add a group, or
 * reports that the VIP-based group limit has been passed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.view.swiperecycleview.SwipeView;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 分组编辑
public class ConnectionGroupEditFragment extends BaseListFragment {
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up a group added in EditInterestActivity once that screen
        // returns here.
        loadGroups();
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initRecyclerView(view);
    }
    
    private ConnectionGroupEditAdapter groupAdapter;
    /**
     * Forwards drag moves from the adapter, with both positions and both groups, to moveGroup.
     */
    private ConnectionGroupEditAdapter.OnGroupMoveListener adapterListener = new ConnectionGroupEditAdapter.OnGroupMoveListener() {
        @Override
        public void onMove(int from, int to, RecordData current, RecordData target) {
            moveGroup(from, to, current, target);
        }
    };

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The adapter is built once and kept, so loadGroups, the swipe handler and the request
        // callbacks all work on the same data list.
        if(ObjectUtils.isNull(groupAdapter)) {
            groupAdapter = new ConnectionGroupEditAdapter(getContext(), getFragmentListener());
            groupAdapter.setOnGroupMoveListener(adapterListener);
        }
        return groupAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    private void initRecyclerView(View view) {
        ToolbarView toolbar = super.getToolbarListener();
        toolbar.setLeftIcon(0);
        toolbar.setTitle(R.string.edit_group);
        toolbar.setRightTextVisibility(View.GONE);
        
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getRecyclerView().addOnItemTouchListener(new SwipeItemTouchListener(getContext(), getRecyclerView(), layoutManager) {
            @Override
            public void onItemClick(int position) {
            }
            
            @Override
            public void onItemSwipe(SwipeView itemView, int position) {
                // position indexes the adapter's list, which leaves out the manager's first group,
                // so adapter index 0 is manager group 1.
                RecordData groupData = groupAdapter.getDataList().get(position);
                // Only groups with a score of 1 can be deleted; other groups just get a toast.
                if(groupData.getScore()==1) {
                    confirmDeleteGroup(groupData, position);
                    itemView.closeAnimated();
                }else{
                    ToastUtils3.show("该分组不可删除");
                }
            }
        });
    }
        
    private void loadGroups() {
        List<RecordData> list = GroupContactManager.getInstance().getGroups();
        groupAdapter.getDataList().clear();
        // The list is cleared and redrawn before the refill, so old rows disappear even when the
        // manager returns null.
        groupAdapter.notifyDataSetChanged();
        if(ObjectUtils.isNotNull(list)) {
            // For example, manager groups [A, B, C] show as [B, C]; a list with a single group
            // shows nothing.
            ArrayList<RecordData> listNew = new ArrayList<>(); // 跳过第一个分组
            if(list.size()>1) {
                for (int i = 1, size = list.size(); i < size; i++) {
                    listNew.add(list.get(i));
                }
            }
            groupAdapter.addAll(listNew);
        }

        // The footer is added only once, even though loadGroups runs on every resume.
        if(!groupAdapter.hasFooter()) {
            groupAdapter.setFooterView(createFooterView());
        }
    }
    
    private View createFooterView() {
        View view = null;
        FragmentActivity activity = getActivity();
        // Without an attached activity no footer is inflated and null is returned.
        if(!ObjectUtils.isNull(activity)) {
            view = LayoutInflater.from(activity).inflate(R.layout.footer_connection_group_edit, null);
            Button btn = findView(view, R.id.btn_footer);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddGroupClick();
                }
            });
        }
        return view;
    }
    
    private void confirmDeleteGroup(final RecordData data, final int position) {
        AlertDialogFragment alert = new AlertDialogFragment("确定删除分组吗?");
        alert.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                deleteGroup(data, position);
            }
        });
        alert.setCloseable(true);
        alert.show(getChildFragmentManager());
    }
    
    private void deleteGroup(final RecordData groupData, final int position) {
        if(ObjectUtils.isNotNull(groupData)) {
            super.switchStatus(10001);
            JSONObject params = new JSONObject();
            try {
                // The group's type value is what identifies it to the server and to
                // deleteGroupById.
                params.put("group_id", groupData.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.sendPostRequest(ApiPaths.DELETE_GROUP, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 response) {
                    // Removes the row at the position captured when the dialog opened, and only
                    // after the server has confirmed the delete.
                    groupAdapter.removeItem(position);
                    // 删除本地分组
                    GroupContactManager.getInstance().deleteGroupById(groupData.getType());
                    switchStatus(10006);
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    switchStatus(10006);
                    return false;
                }
            });
        }
    }
    
    /**
     * Asks the server to put myGroup before targetGroup. On success the manager swaps the two
     * groups' order, then the adapter list moves the row by remove and insert. For example, moving
     * from 1 to 3 turns [A, B, C, D] into [A, C, D, B]. The move is announced to the adapter, and
     * rows toPos and toPos+1 are redrawn.
     */
    private void moveGroup(final int fromPos, final int toPos, final RecordData myGroup, final RecordData targetGroup) {
        super.switchStatus(10001);
        JSONObject params = new JSONObject();
        try {
            params.put("group_id", myGroup.getType());
            params.put("target_group_id", targetGroup.getType());
            params.put("position", "before");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        sendPostRequest(ApiPaths.MOVE_GROUP, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                GroupContactManager.getInstance().swapGroupOrder(myGroup, targetGroup);
                groupAdapter.getDataList().add(toPos, groupAdapter.getDataList().remove(fromPos));  
                groupAdapter.notifyItemMoved(fromPos, toPos);
                groupAdapter.notifyItemRangeChanged(toPos, 2);
                
                switchStatus(10006);
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10006);
                return false;
            }
        });
    }
    
    private void openEditInterest() {
        Intent intent = new Intent(getActivity(), EditInterestActivity.class);
        intent.putExtra("EXTRA_IS_FAST_ADD_GROUP", true);
        intent.putExtra("extra_type", 30);
        startActivity(intent);
    }
    
    // 添加分组
    private void onAddGroupClick() {
        // The group limit depends on the VIP level: 1 allows 15, 2 allows 20, 3 allows 30, and
        // anything else allows 10. The check is count > grade, so a user can reach grade+1 groups.
        // getVip() is called only after the null check on account.
        int groupCount = GroupContactManager.getInstance().getGroups().size();
        // groupCount comes from the manager's full list, including the first group this screen
        // leaves out. Without an account, grade and vip stay 0, so any group count above 0 shows
        // GroupLimitDialog.
        Account account = AccountManager.getInstance().getCurrentAccount();
        int grade = 0;
        int vip = 0;
        if (ObjectUtils.isNotNull(account)) {
            vip = account.getVip();
            if (vip == 1) {
                grade = 15;
            } else if (vip == 2) {
                grade = 20;
            } else if (vip == 3) {
                grade = 30;
            } else { // 非vip
                grade = 10;
            }
        }
        if (groupCount > grade) {
            if (vip == 1 || vip == 2 || vip == 3) { // vip
                ToastUtils3.show("分组达到上限:" + grade);
            } else { // 非vip
                GroupLimitDialog.newInstance().show(getChildFragmentManager());
            }
        } else {
            // These are the same extras openEditInterest sets: type 30 with the fast-add-group
            // flag.
            Intent intent = new Intent(getActivity(), EditInterestActivity.class);
            intent.putExtra("extra_type", 30);
            intent.putExtra("EXTRA_IS_FAST_ADD_GROUP", true);
            startActivity(intent);
        }
    }

}
