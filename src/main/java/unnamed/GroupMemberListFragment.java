/*
 * Lists the members of a group chat whose id arrives in the arguments bundle. initView lets the
 * base class set up first, then finds the search, empty-text and side-bar views, then loadData
 * reads the target id and operation type, sets up the toolbar and asks MessageSender for the group
 * info. The callback stores the group and, unless the group is hidden, decodes the member list
 * from the group's remark JSON and hands it to the shared adapter. The operation type only changes
 * the toolbar.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.ArrayList;

public class GroupMemberListFragment extends BaseListFragment {
    private PlaceholderAdapter memberAdapter;
    private ArrayList<GroupMember2> members;
    private String targetId;
    private GroupInfo group;
    /**
     * The default is 0, which adds the "添加" action; 2 changes the title; any other value keeps the
     * plain title without the add action.
     */
    private int operationType = 0;
    private TextView emptyView4;
    private EditText searchEdit;
    private SideBar sideBar;
    private LinearLayout sideBarContainer;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_message_group_chat_member_list, container, false);
        return contentView;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        this.initRecyclerView(view);
        this.loadData();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The adapter is created once and reused, so every call returns the same instance that
        // showMembers later fills.
        if(ObjectUtils.isNull(memberAdapter)) {
            this.memberAdapter = new PlaceholderAdapter(this.getActivity());
        }

        return this.memberAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.getActivity());
    }

    private void initRecyclerView(View view) {
        emptyView4 = (TextView)this.findView(view, R.id.txv_no_find);
        searchEdit = (EditText)this.findView(view, R.id.edt_search);
        sideBar = (SideBar)findView(view, R.id.sidebar);
        sideBar.setFavor(true);
        sideBarContainer = (LinearLayout)findView(view, R.id.lil_sidebar);
    }

    private void loadData() {
        Bundle bundle = this.getArguments();
        if(ObjectUtils.isNotNull(bundle)) {
            targetId = bundle.getString("TARGET_ID", "");
            operationType = bundle.getInt("GROUP_MEMBER_OPERATION", 0);
        }
        // The status switches to 10001 before targetId is checked; with an empty id no request is
        // made and the status is not changed again.
        super.switchStatus(10001);
        String title = "群成员";
        if(operationType == 0) {
            ToolbarView toolbar = super.getToolbarListener();
            toolbar.setRightText("添加");
            toolbar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClick();
                }
            });
        } else if(1 != operationType && 2 == operationType) {
            title = "选择回复的人";
        }
        super.getToolbarListener().setTitleText(title);
        if(!TextUtils.isEmpty(targetId)) {
            MessageSender.getInstance().getGroupInfo(targetId, new HepIMClient.ResultCallback<GroupInfo>() {
                @Override
                public void onSuccess(GroupInfo groupInfo) {
                    // A null result leaves the status at 10001 and group unset.
                    if(ObjectUtils.isNotNull(groupInfo)) {
                        group = groupInfo;
                        // A hidden group gets status 10005, and its members are never decoded or
                        // shown.
                        if (groupInfo.getHidden()) {
                            switchStatus(10005);
                        } else {
                            showMembers(groupInfo);
                            switchStatus(10006);
                        }

                    }
                }

                @Override
                public void onFailure() {
                    switchStatus(10004);
                }
            });
        }

    }

    private void showMembers(GroupInfo groupInfo) {
        if(ObjectUtils.isNotNull(groupInfo)) {
            // The remark string is read as a JSON array of GroupMember2 objects; the raw ArrayList
            // cast is unchecked.
            members = (ArrayList) GsonUtils.fromJson(groupInfo.getRemark(), new TypeToken<ArrayList<GroupMember2>>() {
            }.getType());
            // This writes into memberAdapter, so createAdapter must have run before the group info
            // arrives, or this call fails on a null field.
            memberAdapter.setData(members);
        }

    }

    private void onAddClick() {

    }

}
