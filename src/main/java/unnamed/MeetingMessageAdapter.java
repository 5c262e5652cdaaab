/*
 * Fills rows of rc_item_meet_message from FeedPage.FeedItem entries. onCreateItemViewHolder
 * inflates a row and caches its two text views in MeetingViewHolder, and onBindItemViewHolder
 * copies the item's title and info into them.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * Meet message list: each row shows a message's title and text.
 */
public class MeetingMessageAdapter extends HeaderFooterAdapter2<FeedPage.FeedItem> {

    public MeetingMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // applied, and RecyclerView gives the row its own layout params.
        View itemView = View.inflate(getContext(), R.layout.rc_item_meet_message, null);
        return new MeetingViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MeetingViewHolder viewHolder = (MeetingViewHolder) holder;
        // The position is used directly as an index into the data list.
        FeedPage.FeedItem item = getDataList().get(position);
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.infoText.setText(item.getInfo());
    }

    /**
     * Holds the title and info views of one row.
     */
    static class MeetingViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView infoText;

        public MeetingViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, so binding a recycled row doesn't search the view
            // tree again.
            titleText = (TextView) itemView.findViewById(R.id.txv_title);
            infoText = (TextView) itemView.findViewById(R.id.txv_info);
        }
    }
}
