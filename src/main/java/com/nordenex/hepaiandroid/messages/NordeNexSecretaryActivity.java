/*
 * Shows the secretary's stored messages, newest first, and keeps the list current from two local
 * broadcasts. onCreate registers the receiver before the first load, and onDestroy unregisters it.
 * loadData reads every UserMessage from the greenDAO session ordered by time descending. An
 * appended message is inserted at the top, while an updated one replaces the first row from the
 * same sender; both are marked unread first.
 */
package com.nordenex.hepaiandroid.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.application.beans.UserMessageDao;
import com.nordenex.hepaiandroid.common.component.MyListActivity;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

import unnamed.BaseListAdapter;
import unnamed.ConversationsFragment;
import unnamed.SecretaryNewsAdapter;

// 小秘书消息列表
public class NordeNexSecretaryActivity extends MyListActivity {

    private final String TAG = ConversationsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MESSAGE_APPENDED");
        filter.addAction("action_message_update");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it. Older versions take no such flag.
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
        initTitleBar();
        startLoad();
    }

    private void initTitleBar() {
        clearTitleBar();
        setTitle(R.string.nordenex_secretary);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh is switched off again on every resume.
        setRefreshEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new SecretaryNewsAdapter(this, null);
    }

    @Override
    public void loadData() {
        MyApplication app = MyApplication.getInstance();
        // All stored messages are read at once on the calling thread with no limit; an empty or
        // null result shows the empty state.
        QueryBuilder<UserMessage> qb = app.getDaoSession(NordeNexSecretaryActivity.this).getUserMessageDao().queryBuilder();
        qb.orderDesc(UserMessageDao.Properties.Time);
        List<UserMessage> userMessages = qb.list();
        if (userMessages != null && userMessages.size() > 0) {
            getAdapter().getItems().addAll(userMessages);
            getAdapter().notifyDataSetChanged();
            setCompStatus(CompStatus.CONTENT);
        } else {
            setCompStatus(CompStatus.EMPTY);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("test", "itemId = " + id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so nothing else handles it.
        return true;
    }

    private int index = 0;
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only delivers the two registered actions, so the switch needs no default
            // branch.
            switch (intent.getAction()) {
                // 添加新消息, 在列表最上方添加item
                case "ACTION_MESSAGE_APPENDED":
                    UserMessage appendedMessage = (UserMessage) intent.getSerializableExtra("extra_msg");
                    // A broadcast without the message extra is ignored.
                    if (appendedMessage == null) {
                        break;
                    }
                    appendedMessage.setRead(false);
                    getAdapter().getItems().add(0, appendedMessage);
                    getAdapter().notifyItemInserted(0);
                    // 从当前index之后全部本质上重绘
                    if (getAdapter().getDataCount() > 1) {
                        getAdapter().notifyItemRangeChanged(1, getAdapter().getDataCount() - 1);
                    }
                    break;

                case "action_message_update":
                    UserMessage message = (UserMessage) intent.getSerializableExtra("extra_msg");
                    if (message == null) {
                        break;
                    }
                    message.setRead(false);
                    // Only the first row from the same sender is replaced; an unknown sender
                    // leaves the list unchanged.
                    int p = findSenderPosition(message.getSenderId());
                    if (p < 0) {
                        break;
                    }
                    getDataList().remove(p);
                    getDataList().add(p, message);
                    getAdapter().notifyItemChanged(p);
                    break;
            }
        }
    };

    /**
     * 根据发送者ID找到该条消息在列表中的位置
     */
    private int findSenderPosition(String senderId) {
        // Returns the index of the first item whose sender id matches, using TextUtils.equals so a
        // null id only matches another null. A null or empty list gives -1.
        List<UserMessage> messages = getAdapter().getItems();
        if (messages == null || messages.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messages.get(i).getSenderId(), senderId)) {
                return i;
            }
        }
        return -1;
    }
}
