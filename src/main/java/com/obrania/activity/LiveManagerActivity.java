/*
 * Lists the managers of one live room and lets the user remove them. initListeners takes the room
 * from a parcelable extra, or failing that from an int room id, and loads the list with
 * RoomDetailApi; the response fills the adapter and the count text. Tapping a row opens a confirm
 * dialog, and confirming sends the removal through ManagerRequest. On success the handler updates
 * the list, the count and the empty view, sends a message to the chat room when the full room
 * entity is known, and sets RESULT_OK.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepTextMessage;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.MsgType;

import unnamed.ApiResponse;
import unnamed.BaseRecyclerAdapter;
import unnamed.ChatManager2;
import unnamed.CollectionUtils;
import unnamed.ConfirmDialog;
import unnamed.LiveManager;
import unnamed.LiveManagerAdapter;
import unnamed.RoomDetailApi;
import unnamed.ManagerRequest;
import unnamed.MessageFactory2;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;
import unnamed.UserEntity;
import unnamed.UserListEntity;
import unnamed.UserNavigator;

/**
 * 直播管理员列表界面
 */
public class LiveManagerActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private LiveManagerAdapter managerAdapter;
    private ConfirmDialog removeDialog;
    private int selectedPosition = 0;
    private RoomDetailApi managerLoader;
    /**
     * Manager picked by the last confirm. removeAdmin sends nothing while this is null, and the
     * success handler removes and announces this user.
     */
    private UserEntity selectedManager = null;
    private ManagerRequest removeAdminLoader;
    private int roomId;
    private TextView numText;
    /**
     * Last loaded response. Its current total is decremented locally after each removal, so the
     * count text updates without a reload.
     */
    private UserListEntity managerList;
    private RelativeLayout emptyLayout;
    /**
     * Null when the screen was opened with only a room id; in that case no chat message is sent
     * after a removal.
     */
    private LiveRoomEntity room;

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_manager);
    }

    @Override
    public void initView() {
        initSystemBar();
        numText = (TextView) findViewById(R.id.tv_manager_num);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.live_manager_rv);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyLayout.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_empty)).setText(getString(R.string.live_unadd_manager));
        managerAdapter = new LiveManagerAdapter(this);
        managerAdapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(managerAdapter);

        // A tap on a child view inside a row reports that user's id through UserNavigator instead
        // of opening the remove dialog.
        managerAdapter.setChildClickListener(new BaseRecyclerAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View v, int position) {
                UserEntity userEntity = managerAdapter.getItem(position);
                UserNavigator.reportLiveHomeClick(LiveManagerActivity.this, userEntity.getUserId());
            }
        });
    }


    /**
     * 设置bar信息
     */
    private void initSystemBar() {
        TextView titleTextView = (TextView) findViewById(R.id.txt_toolbar_title);
        titleTextView.setText(getString(R.string.live_title_manager));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {
        // The room id comes from the entity when there is one, otherwise from extra:live_room_id,
        // which defaults to 0 when that extra is absent too.
        room = getIntent().getParcelableExtra("extra:live_room_entity");
        if (room != null) {
            roomId = room.getId();
        } else {
            roomId = getIntent().getIntExtra("extra:live_room_id", 0);
        }
        if (managerLoader == null) {
            managerLoader = new RoomDetailApi(new ResponseCallback<UserListEntity>(UserListEntity.class) {
                @Override
                public boolean onSuccess(UserListEntity userListEntity) {
                    if (isFinishing()) {
                        return true;
                    }
                    dismissLoading();
                    managerList = userListEntity;
                    // Replaces every row. An empty list shows the empty view; otherwise the view
                    // keeps the GONE state it was given in initView.
                    managerAdapter.setItems(userListEntity.getList());
                    // The count text shows the current total, then the maximum, for example 3 and
                    // 5 when three of five slots are used.
                    numText.setText(getString(R.string.live_manager_num, userListEntity.getCurTotal(), userListEntity.getMaxTotal()));
                    if (CollectionUtils.isEmpty(userListEntity.getList())) {
                        showEmpty();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int i) {
                    dismissLoading();
                    return false;
                }
            });
        }
        managerLoader.fetchDetail(roomId);
        showLoading();
    }

    @Override
    public void onItemClick(View view, final int index) {
            selectedPosition = index;
        // The dialog and its listener are built on the first tap. Later taps only update
        // selectedPosition and show the same dialog again.
        if (removeDialog == null) {
            removeDialog = new ConfirmDialog(LiveManagerActivity.this, getString(R.string.dialog_title_warn), getString(R.string.dialog_content_relieve));
            removeDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                // Confirming (确定) removes; the item is resolved at click time from the stored
                // position.
                @Override
                public void onConfirm() {
                    selectedManager = managerAdapter.getItem(selectedPosition);
                    removeAdmin();
                }
            });
        }
        removeDialog.show();

    }

    /**
     * 删除管理员
     */
    private void removeAdmin() {
        if (removeAdminLoader == null) {
            removeAdminLoader = new ManagerRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse apiResponse) {
                    if (isFinishing()) {
                        return true;
                    }
                    // Decrements the total locally, so for example 3 of 5 becomes 2 of 5, then
                    // removes the stored manager from the adapter and redraws the count.
                    managerList.setCurTotal(managerList.getCurTotal() - 1);
                    managerAdapter.removeManager(selectedManager);
                    numText.setText(getString(R.string.live_manager_num, managerList.getCurTotal(), managerList.getMaxTotal()));
                    ToastUtil.makeText(LiveManagerActivity.this, "解除管理员成功").show();
                    if(room!=null){
                        // Sends an unset-admin message carrying the removed user to the room's
                        // chat channel, with the current live user as sender.
                        ChatManager2.getInstance().sendMessage(room.getTRoomId(), HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(MsgType.MSG_UNSET_ADMIN.getMsgType(), "", selectedManager),
                                LiveManager.getInstance().getUserEntity()), null);
                    }
                    // After a removal, the empty view is shown or hidden to match whether any rows
                    // remain.
                    if (CollectionUtils.isEmpty(managerAdapter.getItems())) {
                        showEmpty();
                    } else {
                        hideEmpty();
                    }
                        // Set only in this success path, so the caller gets RESULT_OK after at
                        // least one manager has been removed.
                        setResult(RESULT_OK);
                    dismissLoading();
                    return false;
                }

                @Override
                public boolean onFailure(int i) {
                    dismissLoading();
                    return false;
                }
            });
        }
        // The loading indicator is shown only when a request actually goes out, so a null
        // selection leaves no indicator up.
        if (selectedManager != null) {
            showLoading();
            removeAdminLoader.closeRoom(selectedManager.getUserId(), roomId);
        }
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }
}
