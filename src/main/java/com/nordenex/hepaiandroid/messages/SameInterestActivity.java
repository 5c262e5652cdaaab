/*
 * Lists stored messages of a single message type and keeps the list current from broadcasts while
 * the screen exists. onCreate registers a receiver for an append action and an update action, sets
 * the title and then calls startLoad. loadData fetches the rows through
 * MessageHelper.MessageQuery.queryByTypes. When that returns rows, it shows them and sets up a
 * linear layout with a swipe touch listener. An appended message goes to the top as unread. An
 * update replaces the row from the same sender, and messages from senders not in the list are
 * ignored. The receiver is unregistered in onDestroy.
 */
package com.nordenex.hepaiandroid.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.common.im.MessageHelper;
import com.nordenex.hepaiandroid.common.view.swiperecycleview.SwipeView;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ConversationsFragment;
import unnamed.SameInterestAdapter;
import unnamed.SwipeItemTouchListener;

public class SameInterestActivity  extends MyListActivity{

    private final String tag = ConversationsFragment.class.getSimpleName();
    private int index = 0;


    /**
     * Both actions carry a serialized UserMessage under "extra_msg"; a missing extra leaves the
     * list unchanged.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_MESSAGE_APPENDED": //有新消息 追加进列表中
                    UserMessage msg = (UserMessage) intent.getSerializableExtra("extra_msg");
                    if (msg == null)
                        break;
                    // Incoming messages are always marked unread before display.
                    msg.setRead(false);
                    getListAdapter().getDataList().add(0, msg);
                    getListAdapter().notifyItemInserted(0);
                    // After the top insert, all older rows shift down one; with 5 rows, positions
                    // 1 to 4 (count 4) are rebound.
                    if (getListAdapter().getDataCount() >1)
                        getListAdapter().notifyItemRangeChanged(1, getListAdapter().getDataCount() - 1);
                    break;
                case "action_message_update":
                    UserMessage updateMessage = (UserMessage) intent.getSerializableExtra("extra_msg");
                    if (updateMessage == null)
                        break;
                    updateMessage.setRead(false);
                    // Returns -1 when no row has this sender, and the update is then discarded.
                    int index = findSenderPosition(updateMessage.getSenderId());
                    if (index < 0)
                        break;
                    // Replacing at the same index keeps the row in place, so only that row is
                    // redrawn.
                    getItemList().remove(index);
                    getItemList().add(index, updateMessage);
                    getListAdapter().notifyItemChanged(index);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MESSAGE_APPENDED");
        intentFilter.addAction("action_message_update");
        // On Android 13 and later the receiver is not exported, so only broadcasts from within
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, intentFilter);
        }

        // The receiver is registered before loading starts.
        initViews();

        startLoad();
    }

    private void initViews() {
        clearTitleBar();
        this.setTitle(R.string.friend_request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh stays disabled after every resume.
        setRefreshEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Rows are not passed in here; loadData fills the adapter's data list.
        return new SameInterestAdapter(this, null);
    }

    @Override
    public void loadData() {

        // The query is filtered to the one type code in the array; a longer array would pass more
        // types to the same call.
        List<UserMessage> newsList = MessageHelper.MessageQuery.queryByTypes(SameInterestActivity.this, new int[]{1183648});


        Log.d("test", "newsList.size() = " + newsList.size());
        // An empty result shows the empty state and skips the swipe setup.
        if (newsList!=null&&newsList.size()>0) {

            getListAdapter().getDataList().addAll(newsList);
            getListAdapter().notifyDataSetChanged();
            setCompStatus(CompStatus.CONTENT);

            // The swipe setup runs only after rows have been added.
            initSwipeList();
        }else{
            setCompStatus(CompStatus.EMPTY);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Consuming the long click stops any further handling of it.
        return true;
    }

    /**
     * Linear scan returning the first match; TextUtils.equals also matches when both sender ids
     * are null.
     */
    private int findSenderPosition(String senderId) {
        List<UserMessage> newsList = getListAdapter().getDataList();
        if (newsList != null && newsList.size() > 0) {
            for (int i = 0; i < newsList.size(); i++) {
                if (TextUtils.equals(newsList.get(i).getSenderId(), senderId)) {
                    return i;
                }

            }
        }

        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are only logged.
        Log.d("test", "itemId = "+ id);
    }


    private void initSwipeList() {

        // The same LinearLayoutManager is given to the RecyclerView and to the swipe listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        getRecyclerView().setLayoutManager(layoutManager); // 线性布局
        getRecyclerView().addOnItemTouchListener(new SwipeItemTouchListener(this, getRecyclerView(), layoutManager) {
            // Both swipe callbacks are empty, so opening or closing a cell has no further effect.
            @Override
            public void onItemSwipe(SwipeView swipeView, int position) { // cell已打开
            }
            @Override
            public void onItemClick(int position) { // cell已关闭
            }
        });

    }
}
