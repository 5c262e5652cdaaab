/*
 * Shows a vertical list of user messages, newest first, and keeps it live through a broadcast.
 * onCreateView registers the receiver on the host activity for the message-appended action, and
 * onDestroyView unregisters it, so each created view is paired with one removal. Each broadcast
 * that carries a message inserts it at the top of the adapter's list. createContentView supplies
 * the layout and its RecyclerView, createLayoutManager a vertical layout manager, and
 * createAdapter the message adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.view.SyLinearLayoutManager;

import java.util.List;

@SuppressLint("ValidFragment")
public class ConversationHeadFragment extends BasePullableListFragment {
    /**
     * Only the appended action is handled, and an intent without a non-null message extra changes
     * nothing.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_MESSAGE_APPENDED":
                    UserMessage msg = (UserMessage) intent.getSerializableExtra("extra_msg");
                    if (msg == null) {
                        break;
                    }
                    // The message goes in at index 0, so the list reads newest first. The data
                    // list is changed before the notify call so the adapter already sees the new
                    // count.
                    getAdapter().getDataList().add(0, msg);
                    getAdapter().notifyItemInserted(0);
                    // Every older row has moved down one position, so the rest are rebound. With
                    // three messages after the insert, positions 1 and 2 are marked changed. With
                    // a single message there is nothing below it to rebind.
                    if (getAdapter().getDataCount() > 1) {
                        getAdapter().notifyItemRangeChanged(1, getAdapter().getDataCount() - 1);
                        getRecyclerView().requestFocus();
                    }
                    break;
            }
        }
    };

    public class MessageAdapter extends BaseListAdapter<UserMessage> {
        public MessageAdapter(Context context, List<UserMessage> dataItems) {
            super(context, dataItems);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.listitem_template, null);
            MessageViewHolder viewHolder = new MessageViewHolder(view);

            // Let the item match the parent in both directions
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewHolder.mainLayout.setLayoutParams(layoutParams);
            return viewHolder;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateItemViewHolder only ever creates MessageViewHolder
            // instances.
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            UserMessage userMessage = getDataList().get(position);
            viewHolder.text.setText(userMessage.getTitle());
        }

        /**
         * Looks up the row's views by id once per holder, so binding does not search the view tree
         * again.
         */
        public class MessageViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout mainLayout;
            public ImageView icon;
            public TextView text;

            public MessageViewHolder(View view) {
                super(view);
                mainLayout = (RelativeLayout) view.findViewById(R.id.lytMain);
                icon = (ImageView) view.findViewById(R.id.ivIcon);
                text = (TextView) view.findViewById(R.id.tvText);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MESSAGE_APPENDED");
        // From TIRAMISU on, the receiver is registered as not exported, so other apps cannot
        // deliver the action to it. Older releases use the plain two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(messageReceiver, filter);
        }

        // The component is switched to its content state right after the receiver is registered,
        // with no load step in this class.
        setCompStatus(CompStatus.CONTENT);
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View headView = inflater.inflate(R.layout.fragment_conversation_head, null);
        // The list is found by an id from the com.obrania resources and handed to the base class.
        // The receiver later reaches it through getRecyclerView.
        RecyclerView recyclerView = (RecyclerView) headView.findViewById(com.obrania.R.id.recyclerview);
        setRecyclerView(recyclerView);
        return headView;
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(getActivity());
        // Vertical orientation stacks rows top to bottom, which matches the index-0 insert for
        // newest first.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onEmptyState() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new MessageAdapter(getContext(), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters on the same activity used in onCreateView. It must follow exactly one
        // registration, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(messageReceiver);
    }
}
