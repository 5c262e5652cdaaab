/*
 * Binds HepConversation objects to conversation rows, reusing NewsMessageAdapter's row holder and
 * layout and hiding the parts that layout has but this list doesn't use. Each bind fills the
 * title, the latest push text, the time, the avatar and the unread badge, and sets a click that
 * opens a private, group or system chat through IMManager depending on the conversation type. The
 * editing methods change the data list in place and then redraw the whole list with
 * notifyDataSetChanged, and the header methods only forward to the base class.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessageContent;

import java.util.Date;

/**
 * Rows of the chat conversation list (message main page): portrait, name, latest message, time and
 * unread count of each conversation; a tap opens the conversation's chat.
 */
public class MessageMainAdapter extends HeaderFooterAdapter2<HepConversation> {

    private final FragmentManager fragmentManager;
    /** Set when a group's details changed, so the next bind shows them anew. */
    private boolean needReload;

    public MessageMainAdapter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsMessageAdapter.NewsMessageViewHolder(
                View.inflate(getContext(), R.layout.listitem_usernews_msg, null));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HepConversation conversation = getDataList().get(position);
        NewsMessageAdapter.NewsMessageViewHolder row = (NewsMessageAdapter.NewsMessageViewHolder) holder;
        row.titleView.setText(conversation.getTargetName());
        HepMessageContent latest = conversation.getLatestMessage();
        // With no latest message, or one without push text, the line is left empty rather than
        // showing "null".
        row.infoView.setText(latest == null || latest.pushContent == null ? "" : latest.pushContent);
        // The later of the received and sent times is shown, so received 1000 and sent 2500 shows
        // 2500. When both are 0 the result is 0 and the date is left blank.
        long time = Math.max(conversation.getReceivedTime(), conversation.getSentTime());
        row.dateView.setText(time > 0 ? DateUtils.format(new Date(time), "M'月'd'日' HH:mm") : "");
        // Without a portrait URL the launcher icon is set explicitly, so a recycled row doesn't
        // keep another conversation's picture.
        if (TextUtils.isEmpty(conversation.getPortraitUrl())) {
            row.iconView.setImageResource(com.obrania.R.drawable.ic_launcher);
        } else {
            ImageLoader2.loadAvatar(getContext(), conversation.getPortraitUrl(), row.iconView);
        }
        row.countView.setText(String.valueOf(conversation.getUnreadCount()));
        // The count text is always set, but the badge shows only when the count is above zero.
        row.countView.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // These two views belong to the shared layout and are hidden on every bind, since
        // conversation rows show neither.
        row.signalView.setVisibility(View.GONE);
        row.sexAgeView.setVisibility(View.GONE);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(conversation);
            }
        });
        needReload = false;
    }

    private void openChat(HepConversation conversation) {
        Context context = getContext();
        String id = conversation.getTargetId();
        String name = conversation.getTargetName();
        // Any type other than PRIVATE or GROUP is opened as a system chat, and that includes any
        // type added later.
        if (conversation.getConversationType() == HepConversationType.PRIVATE) {
            IMManager.getInstance().startPrivateChat(context, id, name, conversation.getPortraitUrl());
        } else if (conversation.getConversationType() == HepConversationType.GROUP) {
            IMManager.getInstance().startGroupChat(context, id, name);
        } else {
            IMManager.getInstance().startSystemChat(context, id, name, conversation.getPortraitUrl());
        }
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public boolean hasHeaderView() {
        return hasHeader();
    }

    public void addHeaderView(View headerView) {
        setHeaderView(headerView);
    }

    public void clearUnreadAt(int index) {
        // The index is into the data list, and an out-of-range value throws from the list's get.
        // The whole list is redrawn, not just the changed row.
        getDataList().get(index).setUnreadCount(0);
        notifyDataSetChanged();
    }

    public void clearAllUnread() {
        for (HepConversation conversation : getDataList()) {
            conversation.setUnreadCount(0);
        }
        notifyDataSetChanged();
    }

    public void removeConversationAt(int index) {
        // The removal is not animated, because notifyDataSetChanged redraws every row instead of
        // reporting one removed position.
        getDataList().remove(index);
        notifyDataSetChanged();
    }

    public void clearData() {
        getDataList().clear();
        notifyDataSetChanged();
    }
}
