/*
 * Binds a list of UserMessage entries into rows inflated from listitem_secretarynews, showing each
 * message's formatted time and its extra text. Both fields are set or cleared on every bind, and
 * getItemId reports the message's own id instead of its position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;

import java.util.Date;
import java.util.List;

public class SecretaryNewsAdapter extends BaseListAdapter<UserMessage> {
    public SecretaryNewsAdapter(Context context, List<UserMessage> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's XML layout params are not applied and
        // RecyclerView assigns defaults when attaching it.
        View view = View.inflate(getContext(), R.layout.listitem_secretarynews, null);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserMessage entity = getData().get(position);
        NewsViewHolder vh = (NewsViewHolder) holder;

        // A null or non-positive time clears the text, so a recycled holder never shows the
        // previous row's time; the value is read as epoch milliseconds, and the pattern yields the
        // month and day in quoted Chinese literals, then a new line and 24-hour time, such as 3月7日
        // then " 09:05".
        if (entity.getTime() != null && entity.getTime() > 0) {
            String time = DateFormatUtil.format(new Date(entity.getTime()), "M'月'd'日'\n HH:mm");
            vh.timeView.setText(time);
        } else {
            vh.timeView.setText("");
        }
        // Cleared when empty for the same recycling reason.
        if (!TextUtils.isEmpty(entity.getExtra())) {
            vh.messageView.setText(entity.getExtra());
        } else {
            vh.messageView.setText("");
        }

    }

    @Override
    public long getItemId(int position) {
        // Each row's id follows its message rather than its position in the list.
        return getData().get(position).getId();
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        public RoundImageViewByXfermode avatarView;
        public TextView timeView;
        public TextView messageView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageViewByXfermode) itemView.findViewById(R.id.ivIcon);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            messageView = (TextView) itemView.findViewById(R.id.tvMsg);

        }
    }
}
