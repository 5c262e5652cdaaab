/*
 * Edits one contact group, chosen by the GROUP_ID argument: its name and its tag list. loadGroup
 * reads the group from GroupContactManager, and showGroup fills the name row and draws the tags
 * parsed from the group's remark, a JSON list of TagInfo. The name and tag rows open
 * EditInterestActivity for a result. A tag result is saved locally at once. A new name is held in
 * newGroupName until the toolbar save sends it to the server; on success it is stored and the page
 * closes.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.IconTextArrowButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友分组管理
 */

public class EditGroupFragment extends BaseFragment2 {
    /**
     * The two request codes tell onActivityResult which editor returned.
     */
    private static final int REQUEST_EDIT_NAME = 1001;//编辑名称请求
    private static final int REQUEST_EDIT_TAG = 1002;//编辑标签请求

    /**
     * Stays 0 when there is no usable argument; group is then never loaded and both editors do
     * nothing.
     */
    private int groupId = 0;

    private IconTextArrowButton nameButton;
    private IconTextArrowButton tagButton;

    private LinearLayout tagContainer;
    private FlowLayout tagFlowLayout;

    private RecordData group;

    /**
     * 修改的新的组名
     */
    private String newGroupName;

    /**
     * Shared by the name row, the tag container and the toolbar's right-hand text.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itb_group_name:
                    openNameEditor();
                    break;
                case R.id.lil_group_tag:
                    openTagEditor();
                    break;
                case com.obrania.R.id.txv_toolbar_right:
                    saveGroup();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_groups_item_edit, container, false);
    }

    @Override
    protected void initView(View parent, @Nullable Bundle savedInstanceState) {
        bindViews(parent);
        loadGroup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_NAME://编辑名称请求
                // -1 is Activity.RESULT_OK; any other result leaves the current values unchanged.
                if (-1 == resultCode) {
                    newGroupName = data.getStringExtra("extra_object");
                    nameButton.setSubText(newGroupName);
                }
                break;
            case REQUEST_EDIT_TAG://编辑标签请求
                if (-1 == resultCode) {
                    Group group = (Group) data.getSerializableExtra("extra_group_tag");
                    if (ObjectUtils.isNotNull(group)) {
                        // The returned tag list is serialized to JSON, stored as the group's
                        // remark and saved. It is then parsed back as TagInfo for display, so both
                        // types are read from the same JSON.
                        String tagJson = GsonUtils.toJson(group.getTag_list());
                        this.group.setRemark(tagJson);
                        GroupContactManager.getInstance().updateGroup(this.group);
                        showTags((ArrayList<TagInfo>) GsonUtils.fromJson(tagJson,
                                new TypeToken<ArrayList<TagInfo>>() {
                                }.getType()));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void bindViews(View parent) {
        ToolbarView toolbarView = super.getToolbarListener();
        toolbarView.setLeftIcon(0);
        toolbarView.setTitle(R.string.edit_group);
        toolbarView.setLeftTextVisibility(R.string.save);
        toolbarView.setRightTextVisibility(0);
        toolbarView.setRightTextClickListener(clickListener);

        nameButton = (IconTextArrowButton) findView(parent, R.id.itb_group_name);
        tagButton = (IconTextArrowButton) findView(parent, R.id.itb_group_tag);
        tagContainer = (LinearLayout) findView(parent, R.id.lil_group_tag);
        tagFlowLayout = (FlowLayout) findView(parent, R.id.flow_group_tag);

        nameButton.setOnClickListener(clickListener);
        tagContainer.setOnClickListener(clickListener);
    }

    private void loadGroup() {
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            groupId = bundle.getInt("GROUP_ID", 0);
            // The all-contacts id 0 has no editable group here.
            if (groupId != 0) {
                group = GroupContactManager.getInstance().getGroup(groupId);
                if (ObjectUtils.isNotNull(group)) {
                    showGroup(group);
                }
            }
        }
    }

    private void showGroup(RecordData group) {
        if (ObjectUtils.isNotNull(group)) {
            nameButton.setSubText(group.getContent());
            String tagJson = group.getRemark();
            if (!TextUtils.isEmpty(tagJson) || "[]".equals(tagJson)) {
                showTags((ArrayList<TagInfo>) GsonUtils.fromJson(tagJson,
                        new TypeToken<ArrayList<TagInfo>>() {
                        }.getType()));
            }
        }
    }

    private void showTags(ArrayList<TagInfo> tags) {
        if (ObjectUtils.isNotNull(tags) && tags.size() > 0) {
            //显示标签
            tagButton.setSubText("  ");
            tagFlowLayout.setVisibility(View.VISIBLE);

            Resources resources = getContext().getResources();
            tagFlowLayout.setHorizontalSpacing(resources.getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));
            tagFlowLayout.setVerticalSpacing(resources.getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));

            // Existing chips are removed first, so showing tags again after an edit does not
            // duplicate them.
            tagFlowLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int len = tags.size();
            for (int i = 0; i < len; i++) {
                // Each tag gets its own params: width wraps the text and height is the bdp_32
                // dimension.
                FlowLayout.MarginLayoutParams params = new FlowLayout.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        resources.getDimensionPixelOffset(com.obrania.R.dimen.bdp_32));
                TextView textView = (TextView) inflater.inflate(R.layout.layout_my_interest_tag, null);
                textView.setText(tags.get(i).getTagName());
                tagFlowLayout.addView(textView, params);
                tagFlowLayout.invalidate();
            }
        } else {
            //未选择标签
            tagFlowLayout.setVisibility(View.GONE);
            tagButton.setSubText("请选择分组标签");
        }
    }

    private void openNameEditor() {
        if (ObjectUtils.isNotNull(group)) {
            Intent intent = new Intent(getContext(), EditInterestActivity.class);
            intent.putExtra("extra_type", 30);//编辑文字
            intent.putExtra("extra_is_modify_group", true);
            intent.putExtra("extra_object", group.getContent());
            startActivityForResult(intent, REQUEST_EDIT_NAME);
        }
    }

    private void openTagEditor() {
        if (ObjectUtils.isNotNull(group)) {
            Intent intent = new Intent(getContext(), EditInterestActivity.class);
            intent.putExtra("extra_type", 32);//编辑标签
            intent.putExtra("extra_is_modify_group", false);
            // The editor receives the current tags by parsing the remark JSON into Group.Tag
            // objects attached to a new Group with the same id and name.
            Group _group = new Group(groupId, group.getContent());

            List<Group.Tag> tags = (List<Group.Tag>) GsonUtils.fromJson(group.getRemark(),
                    new TypeToken<List<Group.Tag>>() {
                    }.getType());
            _group.setTag_list(tags);

            intent.putExtra("extra_group_tag", _group);
            startActivityForResult(intent, REQUEST_EDIT_TAG);
        }
    }

    /**
     * 保存分组
     */
    private void saveGroup() {
        // No request is sent when the name is empty or unchanged, for example when the current
        // name "X" comes back as "X"; the page simply closes.
        if (TextUtils.isEmpty(newGroupName) || group.getContent().equals(newGroupName)) {//名称没有修改，不需要提交
            getFragmentListener().closeCurrent();
            return;
        }
        updateGroupName(newGroupName);
    }

    /**
     * 修改名称
     */
    private void updateGroupName(String name) {
        // Status 10001 is set before the request, and both callbacks set 10006 afterwards.
        super.switchStatus(10001);
        JSONObject json = new JSONObject();
        try {
            json.put("group_id", groupId);
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.sendPostRequest(ApiConfig.UPDATE_GROUP_NAME, json, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 _content2) {
                /**
                 * 更新分组数据，返回到列表，并刷新数据
                 */
                group.setContent(name);
                GroupContactManager.getInstance().updateGroup(group);

                switchStatus(10006);
                //返回上一页
                getFragmentListener().closeCurrent();
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                // On an error code the page stays open and newGroupName is kept, so pressing save
                // again resends the same name.
                switchStatus(10006);
                return false;
            }
        });
    }
}
