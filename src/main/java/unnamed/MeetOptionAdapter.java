package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a club meeting card: one line per content item of the meeting.
 */
public class MeetOptionAdapter extends HeaderFooterAdapter2<MeetContentItem> {

    private String meetId;

    public MeetOptionAdapter(Context context) {
        super(context);
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem2(position).getName());
    }
}
