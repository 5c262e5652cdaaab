/*
 * Lets the user pick interest tags by category, or name a contact group, and then either saves the
 * picks to the server or hands them back to the caller. The int extra "extra_type" picks the mode:
 * 30 edits a group name, 31 picks one tag, 32 edits a group's tags, and any other value edits the
 * user's own tag set. requestData loads an InteretEdit of categories and already-saved tags.
 * Tapping a category fills tabFlowLayout, and tapping a tag moves it into selectedTabs and
 * selectedFlowLayout. In editable mode each move is animated through moveView, and the shared
 * fields animatingView, pendingTab, parentView, targetList and selectedTabView carry the move from
 * its start to onAnimationEnd.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;
import com.nordenex.hepaiandroidnew.ui.widgets.DrawRelativeLayout;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.DividerItemDecoration;
import unnamed.ApiConfig;
import unnamed.ProgressDialog;
import unnamed.HttpClient;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.StatusCallback;
import unnamed.DensityUtils;
import unnamed.KeyboardUtils;
import unnamed.SpanUtils;
import unnamed.ToastUtils2;
import unnamed.FriendListFragment2;
import unnamed.FriendRequestAdapter2;
import unnamed.InterestRequestAdapter;
import unnamed.MainTabAdapter;
import unnamed.RecordData;
import unnamed.GroupContactManager;
import unnamed.ContactManager;
import unnamed.ObjectUtils;

/**
 * 编辑兴趣集
 *
 */
public class EditInterestActivity extends MyDataActivity implements AdapterView.OnItemClickListener, MainTabAdapter.OnTabClickListener {
    /**
     * 标签
     */
    public static final String EXTRA_GROUP_TAG = "extra_group_tag";

    /**
     * 对象
     */
    public static final String EXTRA_OBJECT = "extra_object";

    /**
     * 是否返回选中列表
     */
    public static final String EXTRA_RETURN_LIST = "extra_return_list";

    /**
     * With type 30, true prefills the name field from EXTRA_OBJECT and makes the save button
     * return the edited name via finishWithResult instead of creating a group on the server.
     */
    public static final String EXTRA_IS_MODIFY_GROUP = "extra_is_modify_group";

    //是否快速添加分组
    public static final String EXTRA_IS_FAST_ADD_GROUP = "EXTRA_IS_FAST_ADD_GROUP";

    //将用户添加到新建分组中
    public static final String EXTRA_ADD_USER_TO_NEW_GROUP = "EXTRA_ADD_USER_TO_NEW_GROUP";

    /**
     * Id of the user that createGroup moves into the new group, used only when both the fast-add
     * and add-user flags are set.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";


    /**
     * Lists the category names held in groupNames; a click comes back through onTabClick.
     */
    private RecyclerView recyclerView;

    private MainTabAdapter adapter;

    /**
     * Server response from requestData, null until it arrives; markTabPositions and the close
     * handler in addTagView change its category data lists in place.
     */
    private InteretEdit interestEdit;

    /**
     * 分组名称
     */
    private List<String> groupNames;

    /**
     * 当前显示的子标签
     */
    private List<InteretTab> currentTabs;

    /**
     * 子标签Flow容器
     */
    private FlowLayout tabFlowLayout;

    /**
     * Captured in onCreateView and used by addTagView, so addTagView must not run before
     * onCreateView.
     */
    private LayoutInflater inflater;

    /**
     * 编辑状态
     */
    private boolean editable = true;

    /**
     * Shows selectedTabs as removable chips; kept hidden in type 30 and during the setup of type
     * 32.
     */
    private FlowLayout selectedFlowLayout;

    /**
     * Source of the running move: a category tag view, customTabEdit, or a chip being removed;
     * onAnimationEnd removes it from parentView.
     */
    private View animatingView; // 移动的view

    /**
     * A single overlay TextView, repositioned and retexted for each move, so only one move can run
     * at a time.
     */
    private TextView moveView; //真正移动的view

    /**
     * True between onAnimationStart and onAnimationEnd; tag clicks and chip-close clicks are
     * ignored while it is set.
     */
    private boolean isAnimating;

    private View contentView;// 移除动画的目标位置view

    /**
     * Tab being moved; onAnimationEnd removes it from targetList.
     */
    private InteretTab pendingTab; //待添加、移除项

    private ArrayList<InteretTab> selectedTabs; //选中的列表

    /**
     * View kept invisible while moveView flies and made visible at the end; this is either the new
     * chip or the tag view put back in the category list.
     */
    private View selectedTabView; //选中TagView

    /**
     * Container that animatingView is removed from when the move ends: tabFlowLayout for a
     * selection, selectedFlowLayout for a removal.
     */
    private ViewGroup parentView;

    private EditText groupNameEdit;

    private LinearLayout groupLayout;

    private boolean isModifyGroup;

    private ProgressDialog loadingDialog;

    private RelativeLayout editContainer; //编辑容器

    private Button saveButton;

    /**
     * Set by the first user selection or removal and never cleared; saveTags skips the request
     * while it is false, and addTagView only animates once it is true.
     */
    private boolean modified = false; //标记变动

    private RelativeLayout bottomBar;

    /**
     * Mode from "extra_type": 30, 31, 32, or anything else (-1 if absent) for plain tag editing.
     */
    private int type;

    //分组
    private Group group;

    /**
     * When true, saving returns selectedTabs as a result instead of posting them, and requestData
     * does not preselect the saved tags.
     */
    private boolean returnList;

    //要回传的对象
    private String extraObject;

    private Button confirmButton;

    private EditText customTabEdit;
    /**
     * When true, createGroup records the new group in the local contact managers and does not set
     * a result.
     */
    private boolean fastAddGroup = false;

    private View middleContent;

    //是否将用户添加到新建分组中
    private boolean addUserToNewGroup;
    private String userId;

    //将要手动 显示出来的tab在的位置
    private int mainTagIndex = -1;

    /**
     * Measured once in initData; subtracted along with the action bar height when moveView is
     * placed from screen coordinates.
     */
    private int statusBarHeight;

    /**
     * 初始化布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up right after the base setup, and initData then reads the intent
        // extras and starts the request, so the views must exist first.
        super.onCreate(savedInstanceState);
        setCompStatus(CompStatus.CONTENT);
        clearTitleBar();
        initViews();
        initData();
    }

    /**
     * 创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with a null parent; the layout's root parameters are left to the caller.
        return inflater.inflate(R.layout.activity_edit_interest, null);
    }

    /**
     * Only finds views and wires the two buttons; visibility per mode is set later in
     * setupTitleByType.
     */
    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btnAddTab);
        customTabEdit = (EditText) findViewById(R.id.etCustomerTab);
        recyclerView = (RecyclerView) findViewById(R.id.rvMainTab);
        tabFlowLayout = (FlowLayout) findViewById(R.id.flContent);

        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        bottomBar = (RelativeLayout) findViewById(R.id.llBottom);

        selectedFlowLayout = (FlowLayout) findViewById(R.id.flowSelectedTab);

        middleContent = findViewById(R.id.lin_middle_content);

        selectedFlowLayout.setHorizontalSpacing(DensityUtils.dip2px(this, 5));
        selectedFlowLayout.setVerticalSpacing(DensityUtils.dip2px(this, 5));

        moveView = (TextView) findViewById(R.id.tvMoveView);

        groupLayout = (LinearLayout) findViewById(R.id.llGroup);

        groupNameEdit = (EditText) findViewById(R.id.etGoupName);


        editContainer = (RelativeLayout) findViewById(R.id.rlEdit);
    }

    /**
     * The extras must be read before setupTitleBar and setupTitleByType, which branch on type,
     * isModifyGroup, extraObject and group; requestData runs last because its callback fills the
     * lists created here.
     */
    private void initData() {
        statusBarHeight= getStatusBarHeight(this);
        groupNames = new ArrayList<>();
        currentTabs = new ArrayList<>();
        selectedTabs = new ArrayList<>();
        isModifyGroup = getIntent().getBooleanExtra(EXTRA_IS_MODIFY_GROUP, false);
        type = getIntent().getIntExtra("extra_type", -1);
        returnList = getIntent().getBooleanExtra(EXTRA_RETURN_LIST, false);
        extraObject = getIntent().getStringExtra(EXTRA_OBJECT);
        group = (Group) getIntent().getSerializableExtra(EXTRA_GROUP_TAG);
        fastAddGroup = getIntent().getBooleanExtra(EXTRA_IS_FAST_ADD_GROUP, false);
        addUserToNewGroup = getIntent().getBooleanExtra(EXTRA_ADD_USER_TO_NEW_GROUP, false);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        setupTitleBar(type);
        setupTitleByType(type);
        setupRecycler();
        requestData();
    }

    // 不能编辑
    private void setupTitleByType(int type) {
        // Runs after setupTitleBar, so in type 30 its title-bar text and listener replace the ones
        // setupTitleBar just set.
        switch (type) {
            // 添加(编辑)分组
            case 30:
                // Group-name mode: only the name field is used, and tapping a category tag copies
                // its name into the field.
                editable = false;
                groupLayout.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
                if (isModifyGroup) {
                    groupNameEdit.setText(extraObject);
                }
                selectedFlowLayout.setVisibility(View.GONE);
                CenterTitleBar titleBar = getTitleBar();
                titleBar.setRightText("保存");
                bottomBar.setVisibility(View.GONE);
                titleBar.setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = groupNameEdit.getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            if (isModifyGroup) {
                                // Modify path: the new name is read from groupNameEdit inside
                                // finishWithResult and no request is made; the null argument skips
                                // the user-id callback there.
                                finishWithResult(null);
                            } else {
                                // The dialog is shown here because createGroup's onStart is empty;
                                // both callbacks dismiss it.
                                loadingDialog = new ProgressDialog();
                                loadingDialog.show(getSupportFragmentManager());
                                createGroup(name);
                            }
                        } else {
                            ToastUtils2.showMessage("请填写分组名称");
                        }
                    }
                });
                break;
            // 单个兴趣选择
            case 31:
                // Single pick: any tap on a tag, or a valid custom entry, ends the activity at
                // once through returnSingleTab.
                editable = false;
                confirmButton.setText("确定");
                bottomBar.setVisibility(View.GONE);

                break;
            // 分组标签选择
            case 32:
                editable = false;
                // The group's current tags are loaded as selected. This runs before interestEdit
                // loads, so they are added without the limit check and markTabPositions is skipped.
                if (group != null) {
                    List<Group.Tag> tagList = group.getTag_list();
                    if (tagList != null) {
                        for (int i = 0; i < tagList.size(); i++) {
                            InteretTab interetTab = new InteretTab();
                            interetTab.setTag_name(tagList.get(i).getTag_name());
                            interetTab.setType(tagList.get(i).getType2());
                            addTagView(interetTab);
                        }
                    }
                }
                break;
        }
    }




    /**
     * 创建分组
     */
    private void createGroup(String groupName) {
        // Posts the name and receives the created Group; on success it either records the group
        // locally (fast-add) or sets it as EXTRA_OBJECT, and finishes either way, while an error
        // only shows the message and keeps the screen open.
        RequestParams params = ApiConfig.getRequestParams(this);
        params.put("name", groupName);
        PagedResponse<Group> pageResult = new PagedResponse<>(Group.class);
        new HttpClient(this, pageResult).post(HttpClient.buildUrl(ApiConfig.URL_ADD_GROUP, params), params, new ResponseCallback2<Group>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Group group) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // Fast-add registers the group with both managers and, if asked, moves userId into
                // it; no activity result is set on this path.
                if (fastAddGroup) {
                    RecordData addition = new RecordData(null, null,
                            group.getGroup_id(), group.getName(), 0, "", 1,
                            1, 1, "");
                    GroupContactManager.getInstance().addGroup(addition);
                    ContactManager.getInstance().addGroup(group);
                    //添加用户到该分组中
                    if(addUserToNewGroup) {
                        GroupContactManager.getInstance().moveContact(userId, addition.getType());
                    }
                }else{
                    Intent data = new Intent();
                    data.putExtra(EXTRA_OBJECT, group);
                    setResult(RESULT_OK, data);
                }
                finish();
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Builds the result from the name field, echoes type and the caller's "key_add_group_user_id",
     * and fires any registered static callbacks before finishing; with a null object, "" + object
     * yields the text "null" for the two adapter callbacks.
     */
    public void finishWithResult(String object) {
        Intent data = new Intent();
        data.putExtra(EXTRA_OBJECT, groupNameEdit.getText().toString());
        data.putExtra("extra_type", type);
        data.putExtra("key_add_group_over", false);
        String objectId = getIntent().getStringExtra("key_add_group_user_id");
        data.putExtra("key_add_group_user_id", objectId);
        // The user-id callback runs only when both object and the caller's user id pass the
        // SpanUtils.isBlank check and a callback is registered.
        if(!SpanUtils.isBlank(object) && !SpanUtils.isBlank(objectId) && FriendListFragment2.sUserIdCallback != null){
            FriendListFragment2.sUserIdCallback.onUserIdReturned(objectId);
        }
        if(InterestRequestAdapter.callback != null){
            InterestRequestAdapter.callback.onResult("" + object);
        }

        if(FriendRequestAdapter2.callback != null){
            FriendRequestAdapter2.callback.onSubmit("" + object);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The base handler runs first, then the two buttons wired in initViews are dispatched; any
     * other id does nothing here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnSave:
                saveSelection();
                break;
            case R.id.btnAddTab:
                addCustomTab();
                break;
            default:
                break;
        }
    }

    /**
     * 保存tab选择
     */
    private void saveSelection() {
        //分组的标签进行编辑
        if (type == 32) {
            // Group-tag mode rebuilds the group's tag list from selectedTabs, copying each tab's
            // type into type2, and then posts it; a null group means nothing happens and the
            // screen stays open.
            if (group != null) {
                if (group.getTag_list() == null) {
                    group.setTag_list(new ArrayList<Group.Tag>());
                }
                group.getTag_list().clear();
                for (int i = 0; i < selectedTabs.size(); i++) {
                    Group.Tag tag = new Group.Tag();
                    tag.setTag_name(selectedTabs.get(i).getTag_name());
                    tag.setType2(selectedTabs.get(i).getType());
                    group.getTag_list().add(tag);
                }
                modifyGroup();
            }
        } else {
            // 返回列表
            if(returnList) {
                returnSelectedTags();
            } else {
                saveTags();
            }
        }
    }

    /**
     * 修改分组
     */
    private void modifyGroup() {
        // Sends the group's name, id and tag list; tag_list is omitted when the list is null.
        RequestParams params = ApiConfig.getRequestParams(this);
        params.put("name", group.getName());
        params.put("group_id", "" + group.getGroup_id());
        if (group.getTag_list() != null) {
            StringBuffer ss = new StringBuffer();
            int num = group.getTag_list().size();
            for (int i = 0; i < num; i++) {
                if (i != 0) {
                    ss.append(',');
                }
                Group.Tag t = group.getTag_list().get(i);
                // Each tag becomes one JSON object, and Gson quotes and escapes the name; tags of
                // type2 3 and 5 named A and B give
                // [{"type2":3,"name":"A"},{"type2":5,"name":"B"}].
                String jo = "{"
                        + "\"type2\":" + t.getType2() + ","
                        + "\"name\":" + new Gson().toJson(String.valueOf(t.getTag_name())) + "}";
                ss.append(jo);
            }
            String s = "[" + ss.toString() + "]";
            params.put("tag_list", s);
        }
        HttpClient httpClient = new HttpClient(this);
        String url = HttpClient.buildUrl(ApiConfig.URL_MODIFY_GROUP, params);
        httpClient.post(url, params, new ResponseCallback2() {
            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.show(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(Object responseInfo) {
                loadingDialog.dismiss();
                loadingDialog = null;
                // The response arrives as a raw string and is parsed here; a result of 1 means
                // success, and anything else shows the server message but still returns the group.
                BaseResponse res = new Gson().fromJson((String) responseInfo, BaseResponse.class);
                if (res != null) {
                    if (res.getResult() == 1) {
                        ToastUtils2.showMessage("修改成功");
                    } else {
                        ToastUtils2.showMessage(res.getMsg());
                    }

                }
                // The edited group goes back to the caller whatever the parsed result was.
                returnGroup();
                finish();
            }

            @Override
            public void onError(Throwable error, int errCode, String msg) {
                ToastUtils2.showMessage(msg);
                loadingDialog.dismiss();
                loadingDialog = null;
                // On failure the activity closes without returning the group.
                finish();
            }
        });
    }


    /**
     * 返回选中列表
     */
    private void returnSelectedTags() {
        // Returns the live selectedTabs list under EXTRA_OBJECT together with the type.
        Intent response = new Intent();
        response.putExtra(EXTRA_OBJECT, selectedTabs);
        response.putExtra("extra_type", type);
        setResult(RESULT_OK, response);
        finish();
    }


    /**
     * 返回分组
     */
    private void returnGroup() {
        Intent response = new Intent();
        response.putExtra(EXTRA_GROUP_TAG, group);
        response.putExtra("extra_type", type);
        setResult(RESULT_OK, response);
        finish();
    }


    /**
     * 返回单个对象
     */
    private void returnSingleTab(InteretTab interetTab) {
        Intent response = new Intent();
        response.putExtra(EXTRA_OBJECT, interetTab);
        response.putExtra("extra_type", type);
        setResult(RESULT_OK, response);
        finish();
    }

    /**
     * 保存标签
     */
    private void saveTags() {
        // Posts only when the user changed something; otherwise it just closes, and it closes
        // after the request whether it succeeds or fails.
        if (modified) {
            RequestParams params = ApiConfig.getRequestParams(this);
            params.put("type", "" + type);
            StringBuffer ss = new StringBuffer();
            int num = selectedTabs.size();
            for (int i = 0; i < num; i++) {
                if (i != 0) {
                    ss.append(',');
                }
                InteretTab t = selectedTabs.get(i);
                // Same JSON shape as in modifyGroup; type2 is the category type that onTabClick
                // stamped on the tab.
                String jo = "{"
                        + "\"type2\":" + t.getType() + ","
                        + "\"name\":" + new Gson().toJson(String.valueOf(t.getTag_name())) + "}";
                ss.append(jo);
            }
            String s = "[" + ss.toString() + "]";
            params.put("tag_list", s);
            PagedResponse<Object> pageResult = new PagedResponse<>(Object.class);
            HttpClient httpClient = new HttpClient(this, pageResult);
            // The URL is built from a fresh set of base params, while the tag list travels in the
            // posted params.
            String url = HttpClient.buildUrl(ApiConfig.URL_SAVE_TAGS, ApiConfig.getRequestParams(this));
            httpClient.post(url, params, new ResponseCallback2<Object>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object response) {
                    ToastUtils2.showMessage("保存成功");
                    finish();
                }


                @Override
                public void onError(Throwable error, int code, String msg) {
                    ToastUtils2.showMessage(msg);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 加载兴趣数据
     */
    @Override
    public void requestData() {
        // Fetches the categories, saved tags and tag limit for this type.
        RequestParams rp = ApiConfig.getRequestParams(this);
        rp.put("type", "" + type);
        PagedResponse<InteretEdit> pageResult = new PagedResponse<>(InteretEdit.class);
        new HttpClient(this, pageResult).get(ApiConfig.URL_GET_TAGS, rp, new StatusCallback<InteretEdit>(
                this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(InteretEdit response) {
                interestEdit = response;
                // Fills groupNames, which was handed to the adapter in setupRecycler, so this
                // notify shows the categories.
                collectTypeNames(interestEdit);
                adapter.notifyDataSetChanged();
                if (!returnList) {
                    // Saved tags are selected before the first category is shown, so
                    // markTabPositions has already taken them out of the category lists that
                    // onTabClick(null, 0) displays.
                    addEditTags(interestEdit);
                }
                if (interestEdit != null) {
                    tagLimit = interestEdit.getTag_limit();
                }
                // Shows category 0 by default; onTabClick does nothing if there are no categories.
                onTabClick(null, 0);
                setCompStatus(CompStatus.CONTENT);
            }

            @Override
            public void onError(Throwable e, int status, String msg) {
                ToastUtils2.showMessage(msg);
                // A status of -1 shows the no-network state.
                if (status == -1) {
                    setCompStatus(CompStatus.EMPTY_INVALID_NEWWORK);
                } else {
                    // Other failures still show the content status.
                    setCompStatus(CompStatus.CONTENT);
                }
            }
        });
    }

    /**
     * 添加自定义的Tab
     */
    private void addCustomTab() {

        // Accepts a trimmed name of 1 to 5 characters; the entry field is cleared before the tab
        // is used, and the keyboard is toggled at the end whatever the outcome.
        String interest = customTabEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(interest)) {
            if (interest.length() <= 5) {
                InteretTab interetTab = new InteretTab();
                interetTab.setTag_name(interest);
                customTabEdit.setText("");
                // 返回给单个兴趣
                if (type == 31) {
                    returnSingleTab(interetTab);
                } else {
                    // The edit field becomes the move's source; onViewSizeChanged starts moveView
                    // at half its width.
                    animatingView = customTabEdit;
                    pendingTab = interetTab;
                    // 移除Tab
                    if (selectedTabs.size() < tagLimit && !containsTag(interetTab)) {
                        removeTabFromFlow(interetTab);
                    }
                    // 添加到选中列表
                    addSelectedTag(interetTab);
                }
            } else {
                ToastUtils2.showMessage("标签的字数最多不超过5个");
            }
        } else {
            ToastUtils2.showMessage("输入的自定义不能为空");
        }
        KeyboardUtils.toggleSoftInput(customTabEdit, this, true);
    }

    /**
     * 移除TagView
     *
     * @param interetTab
     */
    private void removeTabFromFlow(InteretTab interetTab) {
        // Removes the first current tab whose name matches, along with its view at the same index;
        // this depends on tabFlowLayout children staying in the same order as currentTabs.
        if (currentTabs != null) {
            for (int i = 0; i < currentTabs.size(); i++) {
                if (TextUtils.equals(interetTab.getTag_name(), currentTabs.get(i).getTag_name())) {
                    // Guards against the view list being shorter than currentTabs.
                    if (i < tabFlowLayout.getChildCount()) {
                        tabFlowLayout.removeViewAt(i);
                        currentTabs.remove(i);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 将已有标签添加到选中列表
     */
    private void addEditTags(InteretEdit interestEdit) {
        // Selects every saved tag and, when extraObject is set, also an extra tab with that name,
        // appended to the response's own list.
        if (interestEdit != null) {
            List<InteretTab> interetTabList = interestEdit.getTag();
            //如果额外的tab那么就添加到额外标签中
            if (interetTabList != null && !TextUtils.isEmpty(extraObject)) {
                InteretTab interetTab = new InteretTab();
                interetTab.setTag_name(extraObject);
                interetTabList.add(interetTab);
            }
            if (interetTabList != null && interetTabList.size() > 0) {
                for (int i = 0; i < interetTabList.size(); i++) {
                    InteretTab tab = interetTabList.get(i);
                    if (tab != null) {// 这里将指定的Tag添加到已选中的标签中
                        addTagView(tab);
                    }
                }
            }
        }
    }

    /**
     * 标记Tab所在位置,用于添加到父标签中
     *
     * @param interestEdit
     * @param tab
     */
    private void markTabPositions(InteretEdit interestEdit, InteretTab tab) {
        // Starts the tab with a fresh position list, records the index of each category that holds
        // a tag of the same name, and drops those entries so a selected tag is not offered again;
        // the close handler uses the positions to put it back.
        tab.setMainTagPostion(new ArrayList<Integer>());
        List<InteretEdit.TabType> tabTypes = interestEdit.getType();
        if (tabTypes != null) {
            for (int i = 0; i < tabTypes.size(); i++) {
                List<InteretTab> tabList = tabTypes.get(i).getData();
                if (tabList != null) {
                    for (int j = 0; j < tabList.size(); j++) {
                        if (TextUtils.equals(tab.getTag_name(), tabList.get(j).getTag_name())) {
                            // Matching is by name only, so one tag can be recorded under several
                            // categories.
                            tab.addMainTagPosition(i);
                            //移除数据
                            tabList.remove(j);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends rather than replaces, so each call adds every category name again.
     */
    public void collectTypeNames(InteretEdit interestEdit) {
        if (interestEdit != null) {
            List<InteretEdit.TabType> tabTypes = interestEdit.getType();
            if (tabTypes != null) {
                for (int i = 0; i < tabTypes.size(); i++) {
                    groupNames.add(tabTypes.get(i).getType_name());
                }
            }
        }
    }


    /**
     * Builds the vertical, divided category list over the shared groupNames list; it is empty
     * until requestData fills it.
     */
    private void setupRecycler() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new MainTabAdapter(this, groupNames);
        adapter.setOnTabClickListener(this);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Rebuilds tabFlowLayout from currentTabs in order, which keeps view index i paired with
     * currentTabs index i.
     */
    private void refreshTagViews() {
        // 刷新TagView
        tabFlowLayout.removeAllViews();
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < currentTabs.size(); i++) {
            View v = createTagView(currentTabs.get(i));
            tabFlowLayout.addView(v, margin);
        }
    }


    /**
     * Inflates one category tag; the click acts by mode: type 30 fills the name field, type 31
     * returns the tab, and any other type starts a move into the selection.
     */
    public View createTagView(final InteretTab tab) {
        final View view = View.inflate(this, R.layout.item_interest_sub_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tvType);
        view.findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 30) {
                    groupNameEdit.setText(tab.getTag_name());
                } else if (type == 31) {
                    returnSingleTab(tab);
                } else {// 默认操作
                    // Ignored while a move runs, because the move fields would be overwritten
                    // mid-flight.
                    if (!isAnimating) {
                        parentView = tabFlowLayout;
                        animatingView = view;
                        pendingTab = tab;
                        addSelectedTag(tab);
                    }
                }
            }
        });

        textView.setText(tab.getTag_name());
        return view;
    }


    /**
     * Sets the title by mode (other modes use the "EXTRA_TYPE_NAME" extra) and makes the right
     * title-bar text save; type 30 replaces this listener afterwards.
     */
    private void setupTitleBar(int type) {
        switch (type) {
            case 30:
                if (isModifyGroup) {
                    setTitle("编辑分组");
                } else {
                    setTitle("添加分组");
                }
                break;
            case 32:
                setTitle("分组标签");
                break;
            default:
                setTitle(getIntent().getStringExtra("EXTRA_TYPE_NAME"));
                break;
        }
        CenterTitleBar titleBar = getTitleBar();
        titleBar.setRightText("确定");
        bottomBar.setVisibility(View.GONE);
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
            }
        });
    }


    /**
     * Shows the category at position: each of its tabs is stamped with the category type,
     * currentTabs is replaced by the category's data, and the flow is rebuilt; a position out of
     * range or a null entry changes nothing.
     */
    @Override
    public void onTabClick(View view, int position) {
        if (interestEdit != null) {
            List<InteretEdit.TabType> tabTypes = interestEdit.getType();
            if (tabTypes != null && position < tabTypes.size()) {
                if (tabTypes.get(position) != null) {
                    currentTabs.clear();
                    List<InteretTab> list = tabTypes.get(position).getData();
                    for (InteretTab interestTab : list) {
                        interestTab.setType(tabTypes.get(position).getType());
                    }
                    currentTabs.addAll(tabTypes.get(position).getData());
                    // 要显示出来tagv在的位置
                    mainTagIndex=position;
                    refreshTagViews();
                }
            }
        }
    }

    /**
     * 添加选中Tab
     */
    public void addSelectedTag(InteretTab interetTab) {
        // Rejects a null tab, any tab once selectedTabs has reached tagLimit, and any tab whose
        // name is already selected; only a tab that passes sets modified before being added.
        if (interetTab != null) {
            // 限制标签的个数再加入
            if (selectedTabs.size() < tagLimit) {
                if (!containsTag(interetTab)) {
                    modified = true;
                    addTagView(interetTab);
                } else {
                    ToastUtils2.showMessage("标签已在选中列表");
                }
            } else {
                ToastUtils2.showMessage("标签最多只能添加" + tagLimit + "个");
            }
        }
    }

    /**
     * Defaults to 5 and is replaced by the server's tag_limit when requestData succeeds.
     */
    public int tagLimit = 5;

    /**
     * Present only to satisfy AdapterView.OnItemClickListener; clicks arrive through onTabClick
     * and view listeners.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }


    /**
     * -1 means not measured yet; the close handler and onViewSizeChanged only animate once a
     * coordinate has been set.
     */
    private int startX = -1, startY = -1, endX = -1, endY = -1;

    /**
     * Adds tab to selectedTabs and a chip to selectedFlowLayout with no limit or duplicate check,
     * so callers must check first. When editable and modified, the chip starts invisible, and its
     * size listener later flies moveView from animatingView onto it.
     */
    public void addTagView(final InteretTab tab) {
        selectedTabs.add(tab);
        // Only editable mode takes tags out of the category lists; in the other modes selected
        // tags stay on offer.
        if (editable && interestEdit != null) {
            markTabPositions(interestEdit, tab);
        }
        if (type == 30) {
            selectedFlowLayout.setVisibility(View.GONE);
        } else {
            selectedFlowLayout.setVisibility(View.VISIBLE);
        }
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final DrawRelativeLayout view = (DrawRelativeLayout) inflater.inflate(R.layout.item_selected_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tvType);
        ImageView closeImageView = (ImageView) view.findViewById(R.id.ivClose);
        textView.setText(tab.getTag_name());
        // Hidden so that it appears only when moveView arrives; saved tags preselected before any
        // change (modified still false) appear at once.
        if (editable && modified) {
            view.setVisibility(View.INVISIBLE);
        }
        // Makes the new chip the view that animateMove hides and then shows.
        selectedTabView = view;
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑，隐藏的处理
                if (editable) {
                    // Removing a chip animates moveView from the chip toward the category area,
                    // puts the tab back at the front of each category it came from, and removes
                    // the chip and its selectedTabs entry when the move ends.
                    if (!isAnimating) {
                        modified = true;
                        startX = startY = endX = endY = -1;
                        final int[] startXY = new int[2];
                        view.getLocationOnScreen(startXY);
                        startX = startXY[0];
                        startY = startXY[1];
                        animatingView = view;
                        pendingTab = tab;

                        contentView = middleContent;
                        int[] locationC = new int[2];
                        if (contentView != null) {
                            contentView.getLocationOnScreen(locationC);
                        } else {
                            endX = -1;
                            endY = -1;
                        }
                        // The target x is 32% of the screen width (1080 px gives 345) and the
                        // target y is the top of middleContent, or 0 when that view is missing.
                        endX = (int) (getResources().getDisplayMetrics().widthPixels * 0.32);
                        endY = locationC[1];
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moveView
                                .getLayoutParams();
                        final TypedArray styledAttributes = obtainStyledAttributes(new int[]{R.attr.actionBarSize});
                        int actionBarSize = 0;
                        if (ObjectUtils.isNotNull(styledAttributes)) {
                            actionBarSize = styledAttributes.getDimensionPixelOffset(0, actionBarSize);
                            styledAttributes.recycle();
                        }
                        if (actionBarSize == 0) {
                            actionBarSize = getResources().getDimensionPixelSize(R.dimen.bdp_55);
                        }
                        // Converts the screen y into the overlay's margin; with startY 400, an
                        // action bar of 168 and a status bar of 72, topMargin is 160.
                        lp.topMargin = startY - actionBarSize - statusBarHeight;
                        lp.leftMargin = startX;
                        moveView.setLayoutParams(lp);
                        moveView.setText(tab.getTag_name());
                        // At the end of this move the chip leaves selectedFlowLayout and the tab
                        // leaves selectedTabs.
                        parentView = selectedFlowLayout;
                        targetList = selectedTabs;
                        //插入
                        List<Integer> postions = tab.getMainTagPostion();
                        // Positions come from markTabPositions, so a tag that never left a
                        // category, such as a custom tag, is not put back anywhere.
                        if (postions != null) {
                            for (int i = 0; i < postions.size(); i++) {
                                int position = postions.get(i);
                                if (position < interestEdit.getType().size()) {
                                    InteretEdit.TabType tabType = interestEdit.getType().get(position);
                                    if (tabType != null) {
                                        tabType.getData().add(0, tab);
                                        //说明父标签就是当前可视的标签在的index 则手动 在前面显示出 补起的标签
                                        if(position==mainTagIndex){
                                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                            View tagView = createTagView(tab);
                                            tagView.setLayoutParams(margin);
                                            selectedTabView = tagView;
                                            tabFlowLayout.addView(tagView,0);
                                            currentTabs.add(0, tab);
                                        }
                                    }
                                }
                            }
                        }

                        // Only animates when both targets were set, which they always are here, so
                        // the removal always goes through animateMove.
                        if (moveView != null) {
                            if (endX != -1 && endY != -1) {
                                animateMove(endX - startX, endY - startY);
                            }
                        }
                    }
                } else {
                    // In non-editable modes a chip is removed at once, with no animation and
                    // without touching modified.
                    selectedFlowLayout.removeView(view);
                    selectedTabs.remove(tab);
                }
            }
        });


        view.setOndrawListener(new DrawRelativeLayout.OnDrawListener() {
            @Override
            public void onViewSizeChanged() {
                // Runs only after a user selection in editable mode, and reads animatingView and
                // pendingTab as set by the click that started the move.
                if (editable && modified) {
                    startX = -1;
                    startY = -1;
                    // 测量
                    final int[] startXY = new int[2];
                    // Takes the source position on screen; for the custom-entry field x is
                    // replaced by half the field's width, a value measured from the field's own
                    // left edge.
                    animatingView.getLocationOnScreen(startXY);
                    startX = startXY[0];
                    startY = startXY[1];
                    if (animatingView instanceof EditText) {
                        startX = animatingView.getWidth() / 2;
                    }

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moveView
                            .getLayoutParams();

                    final TypedArray styledAttributes = obtainStyledAttributes(new int[]{R.attr.actionBarSize});
                    int actionBarSize = 0;
                    if (ObjectUtils.isNotNull(styledAttributes)) {
                        actionBarSize = styledAttributes.getDimensionPixelOffset(0, actionBarSize);
                        styledAttributes.recycle();
                    }
                    if (actionBarSize == 0) {
                        actionBarSize = getResources().getDimensionPixelSize(R.dimen.bdp_55);
                    }
                    lp.topMargin = startY - actionBarSize - statusBarHeight;
                    lp.leftMargin = startX;
                    moveView.setLayoutParams(lp);
                    moveView.setText(pendingTab.getTag_name());
                    // At the end of this move pendingTab leaves currentTabs and animatingView
                    // leaves parentView, so the chosen tag disappears from the category list.
                    targetList = currentTabs;
                    int[] endXY = new int[2];
                    view.getLocationOnScreen(endXY);

                    if (moveView != null) {
                        if (startX != -1 && startY != -1) {
                            // The offset is from the source to the new chip, both measured on
                            // screen, and is skipped if the source was not measured.
                            animateMove(endXY[0] - startX, endXY[1] - startY);
                        }
                    }
                }
            }
        });

        selectedFlowLayout.addView(view, margin);
        selectedFlowLayout.invalidate();
    }

    /**
     * Moves moveView by x and y pixels over 500 ms, without repeating; start and end handle
     * visibility, the isAnimating guard and the final removal of the source view and tab.
     */
    private void animateMove(int x, int y) {


        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                x, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, y);
        animation.setDuration(500);
        animation.setRepeatCount(0);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (moveView != null) {
                    moveView.setVisibility(View.VISIBLE);
                }

                if (selectedTabView != null) {
                    selectedTabView.setVisibility(View.INVISIBLE);
                }
                // Set at the start rather than when the animation is created, so the guard is
                // active only once the animation has begun.
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (moveView != null) {
                    moveView.setVisibility(View.INVISIBLE);
                }

                if (selectedTabView != null) {
                    selectedTabView.setVisibility(View.VISIBLE);
                }

                // The cleanup needs both fields set; a null pendingTab or targetList leaves the
                // list untouched.
                if (animatingView != null && parentView != null) {
                    parentView.removeView(animatingView);
                }

                if (targetList != null && pendingTab != null) {
                    targetList.remove(pendingTab);
                }
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        moveView.startAnimation(animation);
    }


    /**
     * List that pendingTab is removed from when a move ends: currentTabs after a selection,
     * selectedTabs after a removal.
     */
    private List<InteretTab> targetList;

    /**
     * Duplicate test by name against selectedTabs only; TextUtils.equals treats two null names as
     * equal.
     */
    private boolean containsTag(InteretTab interetTab) {
        boolean contains = false;
        for (int i = 0; i < selectedTabs.size(); i++) {
            if (TextUtils.equals(selectedTabs.get(i).getTag_name(), interetTab.getTag_name())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    private void removeTagByName(InteretTab interetTab) {
        for (int i = 0; i < selectedTabs.size(); i++) {
            InteretTab tab = selectedTabs.get(i);
            if (TextUtils.equals(interetTab.getTag_name(), tab.getTag_name())) {
                selectedTabs.remove(i);
            }
        }
    }

    /**
     * Response body for the tag request: the selection limit, the tags already saved, and the
     * categories with their tags; the lists stay null if absent.
     */
    public static class InteretEdit implements Serializable {
        private int tag_limit;

        private List<InteretTab> tag;

        private List<TabType> type;

        public int getTag_limit() {
            return tag_limit;
        }

        public void setTag_limit(int tag_limit) {
            this.tag_limit = tag_limit;
        }

        public List<InteretTab> getTag() {
            return tag;
        }

        public void setTag(List<InteretTab> tag) {
            this.tag = tag;
        }

        public List<TabType> getType() {
            return type;
        }

        public void setType(List<TabType> type) {
            this.type = type;
        }

        /**
         * One category: its numeric type, which onTabClick stamps on its tabs, its display name,
         * and its tag list.
         */
        public static class TabType implements Serializable {
            private int type;
            private String type_name;
            private List<InteretTab> data;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public List<InteretTab> getData() {
                return data;
            }

            public void setData(List<InteretTab> data) {
                this.data = data;
            }
        }

    }

    /**
     * Reads the top of the window's visible frame; when that is 0 the status_bar_height dimension
     * is looked up through reflection, and if that lookup fails the result stays 0.
     */
    private int getStatusBarHeight(Context context) {
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        // 状态栏高度
        int statusBarHeight = rect.top;
        // 取不到时通过status_bar_height资源获取
        if (statusBarHeight == 0) {
            try {
                // The resource id is read from a static field of the platform's internal R.dimen
                // class and then resolved to pixels.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int statusBarResId = Integer.parseInt(field.get(dimenInstance).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}
