/*
 * A private message chat screen that keeps its messages only in the list adapter. initView builds
 * the list and registers this for send, back and long-press events. initListeners then reads the
 * conversation record from the intent and shows the sender's name as the title, relying on the
 * title view found during initView. Sending adds the user's text and a fixed reply to the adapter
 * locally, and long-pressing a message opens a popup to copy its text or remove it.
 */
package com.obrania.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveEmailMsgEntity;

import unnamed.BasePopupWindow;
import unnamed.LiveEmailMsgAdapter;
import unnamed.LiveManager;

/**
 * 私信聊天界面
 */
public class LiveEmailChatActivity extends BaseActivity implements View.OnClickListener, LiveEmailMsgAdapter.OnItemLongClickListener {

    private PullableRecycleView recyclerView;
    private LiveEmailMsgAdapter chatAdapter;
    private EditText commentEdit;
    private LiveEmailMsgEntity emailEntity;
    private TextView titleView;

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_email_detail);
    }

    @Override
    public void initView() {
        initSystemBar();
        commentEdit = (EditText) findViewById(R.id.comment_et);
        recyclerView = (PullableRecycleView) findViewById(R.id.ptr_rcv);
        chatAdapter = new LiveEmailMsgAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.setListener(this);
        // This replaces the listener initSystemBar just set on the same button, so back taps reach
        // onClick and call finish rather than onBackPressed.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.send_msg_tv).setOnClickListener(this);
    }

    private void initSystemBar() {
        titleView = (TextView) findViewById(R.id.txt_toolbar_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {
        emailEntity = getIntent().getParcelableExtra("extra:live_email_record");
        // The record is used without a null check, so the launching intent has to carry it.
        titleView.setText(emailEntity.getSenderName());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.send_msg_tv) {
            sendMessage();
        }
    }


    /**
     * Text that is empty after trimming sends nothing and leaves the field untouched. Otherwise
     * two entries are appended. The first is tagged with the session user id as its message id,
     * and the second, a reply with fixed text, is tagged with the conversation's message id. Each
     * append is followed by a scroll toward the end, and the field is cleared last.
     */
    private void sendMessage() {
        String content = commentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            LiveEmailMsgEntity entityLeft = new LiveEmailMsgEntity();
            entityLeft.setMessageId(LiveManager.getInstance().getSession().getUserId());
            entityLeft.setContent(content);
            chatAdapter.addEntity(entityLeft);
            recyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
            LiveEmailMsgEntity entityRight = new LiveEmailMsgEntity();
            entityRight.setMessageId(emailEntity.getMessageId());
            entityRight.setContent("对不起该用户不在线");
            chatAdapter.addEntity(entityRight);
            recyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
            commentEdit.setText("");
        }
    }

    @Override
    public void onEmailMessageLongClick(final LiveEmailMsgEntity entity, final View anchor, int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popContentView = inflater.inflate(R.layout.dialog_copy_delete, null);
        final BasePopupWindow popupWindow = new BasePopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvCopy = (TextView) popContentView.findViewById(R.id.tvCopy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the android.text ClipboardManager, whose setText stores the message as
                // plain text.
                ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(entity.getContent());
                popupWindow.dismiss();
            }
        });
        TextView tvDelete = (TextView) popContentView.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen holds the messages (nothing is sent), so the row goes from the list.
                chatAdapter.getItems().remove(entity);
                chatAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        // The popup is lifted above the row. For example, with a 60 px tall anchor and bdp_45 at
        // 90 px, yOffset is -150, which puts the popup's top 90 px above the anchor's top.
        int bdp_45 = getResources().getDimensionPixelOffset(R.dimen.bdp_45);
        int yOffset = -anchor.getHeight() - bdp_45;
        popupWindow.showAsDropDown(anchor, 0, yOffset);
    }
}
