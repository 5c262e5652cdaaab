package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a club meeting card: one line per content item of the meeting; a tap or a long press on a line is the
 * card's (a tap opens the meeting).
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
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // a tap or a long press on a line is the card's (the list, which would take the touch, is a child of the card)
        final View card = (View) parent.getParent();
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                card.performClick();
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return card.performLongClick();
            }
        });
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getName());
    }
}
