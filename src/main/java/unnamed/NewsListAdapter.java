package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.UserMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the conversation list: each row is the conversation's last message, drawn as
 * NewsMessageAdapter draws a message, with the conversation's unread count.
 */
public class NewsListAdapter extends BaseListAdapter<ConversationItem> {

    /** Draws one message into a row; it holds just the message being drawn. */
    private final NewsMessageAdapter messageBinder;

    public NewsListAdapter(Context context, List<ConversationItem> items) {
        super(context, items);
        messageBinder = new NewsMessageAdapter(context, new ArrayList<UserMessage>());
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsMessageAdapter.NewsMessageViewHolder(
                View.inflate(getContext(), R.layout.listitem_usernews_msg, null));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationItem item = getDataList().get(position);
        List<UserMessage> shown = messageBinder.getDataList();
        shown.clear();
        shown.add(item.getMessage());
        messageBinder.bindItemViewHolder(holder, 0);
        NewsMessageAdapter.NewsMessageViewHolder row = (NewsMessageAdapter.NewsMessageViewHolder) holder;
        row.countView.setText(String.valueOf(item.getUnreadCount()));
        row.countView.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Clears the unread count of the row at index. */
    public void markRead(int index) {
        getDataList().get(index).setUnreadCount(0);
        notifyDataSetChanged();
    }
}
