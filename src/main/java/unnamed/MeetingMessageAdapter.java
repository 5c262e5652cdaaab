package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * Meet message list; FeedPage.FeedItem carries no fields, so each item shows as a plain row.
 */
public class MeetingMessageAdapter extends HeaderFooterAdapter2<FeedPage.FeedItem> {

    public MeetingMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext2(), R.layout.rc_item_meet_message, null);
        return new MeetingViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MeetingViewHolder viewHolder = (MeetingViewHolder) holder;
        // The item has nothing to show; texts are cleared so a recycled row shows no old values.
        viewHolder.titleText.setText(null);
        viewHolder.infoText.setText(null);
    }

    /**
     * Holds the title and info views of one row.
     */
    static class MeetingViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView infoText;

        public MeetingViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txv_title);
            infoText = (TextView) itemView.findViewById(R.id.txv_info);
        }
    }
}
