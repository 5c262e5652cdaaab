/*
 * Adapter for a RecyclerView list of UserMessage rows, with an optional count row pinned at index
 * 0. setToBeKnownCount inserts, refreshes or removes that row by editing the shared data list, and
 * records in a flag whether the row is present. bindItemViewHolder then draws position 0 as the
 * count line whenever the count is positive, and draws every other position as a message with
 * title, type-dependent text, date and icon. The placeholder row is an empty UserMessage with id
 * 0, which getItemId reports like any other row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.beans.message.MsgContactData;
import com.nordenex.hepaiandroid.common.beans.message.MsgInviteData;
import com.nordenex.hepaiandroid.common.beans.message.MsgSystemData;
import com.nordenex.hepaiandroid.common.view.SexAgeView;

import java.util.Date;
import java.util.List;

public class NewsMessageAdapter extends BaseListAdapter<UserMessage> {


    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat the
     * lookups.
     */
    static class NewsMessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView  countView;
        public TextView  titleView;
        public TextView  infoView;
        public TextView  dateView;
        public TextView signalView;
        public SexAgeView sexAgeView;

        public NewsMessageViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
            this.countView = (TextView) itemView.findViewById(R.id.tvCount);
            this.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            this.infoView = (TextView) itemView.findViewById(R.id.tvInfo);
            this.dateView = (TextView) itemView.findViewById(R.id.tvDate);
            this.signalView = (TextView) itemView.findViewById(R.id.singal_txt);
            this.sexAgeView = (SexAgeView) itemView.findViewById(R.id.sexAge);
        }

    }

    public NewsMessageAdapter(Context context, List<UserMessage> userList) {
        super(context, userList);
    }

    /**
     * Keeps the list and the flag in step. For example, going from 0 to 3 with no row yet inserts
     * a placeholder at index 0; going from 3 to 5 only refreshes the text; going from 5 to 0
     * removes index 0. Calling with 0 before any row exists, or with an unchanged value, changes
     * nothing.
     */
    public void setToBeKnownCount(int count) {
        int pre =nToBeKnownCount;
        nToBeKnownCount = count;

        Log.d("test","pre = "+pre);
        Log.d("test","this.nToBeKnownCount "+nToBeKnownCount );
        Log.d("test","bHasSetToBeKnownCount "+bHasSetToBeKnownCount );

        if (!bHasSetToBeKnownCount && nToBeKnownCount > 0) {
            // The empty message only holds the slot; its id is set to 0 because getItemId reads
            // the id of every row.
            UserMessage msg = new UserMessage();
            msg.setId(0L);
            getDataList().add(0, msg);
            notifyDataSetChanged();
            bHasSetToBeKnownCount = true;
        } else if (bHasSetToBeKnownCount && nToBeKnownCount == 0) {
            getDataList().remove(0);
            notifyDataSetChanged();
            bHasSetToBeKnownCount = false;
        }
        else if(bHasSetToBeKnownCount && pre!=nToBeKnownCount&&nToBeKnownCount>0)
        {
            notifyDataSetChanged();
        }
    }

    public int getToBeKnownCount() {
        return nToBeKnownCount;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext(), R.layout.listitem_usernews_msg, null);
        return new NewsMessageViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        UserMessage bean = getDataList().get(position);
        NewsMessageViewHolder newsHolder = (NewsMessageViewHolder)holder;

        // This checks the count rather than the flag, so the header layout applies to index 0 only
        // while the count is positive. Both branches reset every visibility because holders are
        // recycled between the two kinds of row.
        if (nToBeKnownCount > 0 && position == 0) {
            newsHolder.titleView.setVisibility(View.GONE);
            newsHolder.infoView.setVisibility(View.GONE);
            newsHolder.dateView.setVisibility(View.GONE);
            newsHolder.sexAgeView.setVisibility(View.GONE);
            newsHolder.signalView.setVisibility(View.VISIBLE);
            // The string resource is formatted with the count, and the result is parsed as HTML
            // before display.
            newsHolder.signalView.setText(Html.fromHtml(String.format(getContext().getString(R.string.to_be_known_count), nToBeKnownCount)));
        } else {
            newsHolder.titleView.setVisibility(View.VISIBLE);
            newsHolder.infoView.setVisibility(View.VISIBLE);
            newsHolder.dateView.setVisibility(View.VISIBLE);
            newsHolder.sexAgeView.setVisibility(View.VISIBLE);
            newsHolder.signalView.setVisibility(View.GONE);
            newsHolder.titleView.setText(bean.getTitle());
            bindMessageText(newsHolder.infoView, bean);

            // date
            if (bean.getTime() != null && bean.getTime() > 0L) {
                String dateStr = DateUtils.format(new Date(bean.getTime()), "M'月'd'日'\n HH:mm");
                newsHolder.dateView.setText(dateStr);
            } else {
                newsHolder.dateView.setText("");
            }
            // icon
            if (TextUtils.isEmpty(bean.getIconUrl())) {
                // With no icon URL, the row falls back to the launcher drawable, which also
                // replaces any image left over from a recycled row.
                newsHolder.iconView.setImageResource(com.obrania.R.drawable.ic_launcher);
            } else {
                ImageUrlLoader.loadWithPlaceholder(newsHolder.iconView,
                        bean.getIconUrl(), 3);
            }
        }
        newsHolder.sexAgeView.setVisibility(View.GONE);
    }

    // message text depends on the message type code
    private void bindMessageText(TextView infoView, UserMessage bean) {
        // Some message types show their data as raw text; others parse the data into a message
        // bean and show its content. Types not listed here leave infoView's text as it was.
        switch (bean.getType()) {
            case 1000000:
            case SystemMessageIds.TYPE_PRIVATE_MESSAGE:
            case SystemMessageIds.TYPE_GROUP_MESSAGE:
            case SystemMessageIds.TYPE_SYSTEM_MESSAGE:
                infoView.setText(bean.getData());
                break;

            case 1051576:
            case 1051577:
            case 1051578:
                MsgSystemData sysData = MsgSystemData.newInstance(bean
                        .getData());
                infoView.setText(sysData.getContent());
                break;

            case 1116112:
            case 1116113:
                MsgContactData contData = MsgContactData.newInstance(bean
                        .getData());
                infoView.setText(contData.getContent());
                break;

            case 16712680:
            case 16712681:
            case 16712682:
            case 16712683:
                MsgInviteData inviteData = MsgInviteData.newInstance(bean
                        .getData());
                infoView.setText(inviteData.getContent());
                break;

            default:
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the message id as the item id, so the placeholder row reports 0.
        return getDataList().get(position).getId();
    }

    /**
     * Count shown in the header row; 0 means no header is drawn.
     */
    private int  nToBeKnownCount  = 0;
    /**
     * True while the placeholder sits at index 0 of the data list.
     */
    private boolean bHasSetToBeKnownCount = false;
}
