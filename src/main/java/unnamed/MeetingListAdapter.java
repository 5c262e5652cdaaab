/*
 * Lists meetings with name, start time and icon, and keeps one tapped meeting selected. A tap
 * stores the row's position and redraws every row. The selected row gets the blue background with
 * white text, and the other rows get the grey one with dark text. Callers read the choice through
 * getSelectedPosition.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;

import java.util.List;

public class MeetingListAdapter extends BaseListAdapter<Meeting> {

    /**
     * -1 until a row is tapped, meaning no meeting is selected.
     */
    private int selectedPosition = -1;

    public MeetingListAdapter(Context context, List<Meeting> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_invite_meeting, null);
        return new MeetingViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MeetingViewHolder viewHolder = (MeetingViewHolder) holder;
        Meeting meeting = this.getItems().get(position);
        viewHolder.nameText.setText(meeting.getMeet_name());
        viewHolder.timeText.setText(meeting.getMeet_start_time());
        ImageUrlLoader.loadMaybeSuffixed(viewHolder.iconImage, meeting.getIcon_url(), false);

        // Every bind sets both background and text colors, so a recycled row never keeps the
        // selected look.
        if (selectedPosition == position) {
            viewHolder.contentLayout.setBackgroundResource(R.drawable.blue_btn_blue_border_bg);
            viewHolder.nameText.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.timeText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.contentLayout.setBackgroundResource(R.drawable.blue_btn_gray_border_bg);
            viewHolder.nameText.setTextColor(Color.parseColor("#2e2e2e"));
            viewHolder.timeText.setTextColor(Color.parseColor("#989898"));
        }

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is stored, and notifyDataSetChanged restyles
                // the old and new selection together.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public int getSelectedPosition() {
        // -1 if the user hasn't chosen a meeting yet; otherwise an index into getItems().
        return selectedPosition;
    }

    public class MeetingViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private TextView timeText;
        private TextView nameText;
        private RelativeLayout contentLayout;

        public MeetingViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvMeetingName);
            timeText = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            iconImage = (ImageView) itemView.findViewById(R.id.ivMeetingTypeIcon);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rlContent);
        }
    }
}
