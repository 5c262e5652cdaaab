/*
 * Shows reward records in a RecyclerView with one row layout for all of them. Each row shows the
 * first live-room tag, the room class name, the diamond amount and the creation date. Rows are
 * filled in onBindItemViewHolder from getItem, and a null item leaves the recycled row's previous
 * contents untouched.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.obrania.model.LiveTagEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClubHostIncomeAdapter2 extends HeaderFooterAdapter2<ClubRewardListResp.RewardItem> {

    public ClubHostIncomeAdapter2(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type maps to this same layout, so viewType is not consulted.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_club_live_host_income_detail, parent, false);
        return new IncomeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateItemViewHolder only returns IncomeViewHolder.
        IncomeViewHolder incomeViewHolder = (IncomeViewHolder) viewHolder;
        final ClubRewardListResp.RewardItem data = getItem(position);
        if (data != null) {
            // Only the first tag is shown; with no tags, markView is cleared.
            if (data.getLiveRoomTags() != null && !data.getLiveRoomTags().isEmpty()) {
                LiveTagEntity tag = data.getLiveRoomTags().get(0);
                String labelName = tag.getName();
                incomeViewHolder.markView.setText(labelName);
            } else {
                incomeViewHolder.markView.setText("");
            }
            incomeViewHolder.themeView.setText(data.getLiveRoomClassName());
            // The amount is concatenated with the diamond unit as plain text, e.g. 30 becomes 30
            // followed by the unit.
            incomeViewHolder.incomeView.setText(data.getAmount() + "个钻石");
            try {
                // createTime is a long in seconds, so multiplying by 1000 does not overflow,
                // e.g. 1500000000 becomes 1500000000000 ms.
                long timestamp = data.getCreateTime() * 1000;
                Date date = new Date(timestamp);
                // A new formatter on each bind keeps it local to this call; the pattern keeps
                // year, month and day and drops the time of day, using the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(date);
                incomeViewHolder.dateView.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting even an empty listener makes the row clickable, so taps on it are consumed
            // here.
            incomeViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click has no action
                }
            });
        }

    }

    /**
     * Looks up the five views of the row layout once by id, so later binds reuse them instead of
     * searching the view tree.
     */
    class IncomeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView markView;
        private TextView themeView;
        private TextView incomeView;
        private TextView dateView;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            markView = (TextView) itemView.findViewById(R.id.txv_item_club_live_host_income_detail_mark);
            themeView = (TextView) itemView.findViewById(R.id.txv_item_club_live_host_income_detail_theme);
            incomeView = (TextView) itemView.findViewById(R.id.txv_item_club_live_host_income_detail_income);
            dateView = (TextView) itemView.findViewById(R.id.txv_item_club_live_host_income_detail_date);
        }
    }
}
