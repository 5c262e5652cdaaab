/*
 * Binds a list of dues records into a RecyclerView, picking between a one-line heading row and a
 * full due row by each record's own type value. The club id and the viewer's role are kept on the
 * adapter through setters and read when a row is bound or clicked. Rows bound before the setters
 * run therefore use a role of 0 and a null id. The role decides what a pending due shows, and the
 * id goes to the detail screen opened on click. Both holders share a small binder interface, so
 * the bind step casts once and dispatches without checking types.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClubDueListAdapter extends HeaderFooterAdapter2<DuesRecords.DuesRecord> {

    /**
     * Passed as CLUB_ID to the detail screen when a due row is clicked; it is null until setClubId
     * is called.
     */
    private String clubId;
    /**
     * Raw role code, converted through ClubRole.fromCode at bind time; only the admin role changes
     * the text of a pending due.
     */
    private int clubRole;

    public ClubDueListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        // Type 1, as returned by getItemType, gets the heading layout; every other value,
        // including unknown ones, falls back to the full due row.
        if (1 == viewType) {
            final View hoverView = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_club_due_list_hover, parent, false);
            viewHolder = new HoverViewHolder(hoverView);
        } else {
            final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_club_due_list, parent, false);
            viewHolder = new DueViewHolder(contentView);
        }
        return viewHolder;
    }

    @Override
    public int getItemType(int position) {
        // The type is read straight from the record, so the list data alone decides which holder
        // is created.
        return getItem(position).getType();
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setClubRole(int clubRole) {
        this.clubRole = clubRole;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because both holders created above implement DueItemBinder.
        DueItemBinder binder = (DueItemBinder) viewHolder;
        binder.bind(getItem(position), position);
    }

    class DueViewHolder extends RecyclerView.ViewHolder implements DueItemBinder {

        private TextView themeView;
        private TextView timeView;
        private TextView detailView;
        public DueViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.txv_club_due_list_time);
            detailView = (TextView) itemView.findViewById(R.id.txv_club_due_list_detail);
            themeView = (TextView) itemView.findViewById(R.id.txv_club_due_list_title);
        }

        @Override
        public void bind(final DuesRecords.DuesRecord item, int position) {
            themeView.setText(item.getTheme());

            // With a null or empty end time only the closing suffix is shown, rather than the word
            // null that format would insert.
            timeView.setText(String.format("%s截止", TextUtils.isEmpty(item.getEndTime()) ? "" : item.getEndTime()));

            // Status 1 is a due still being collected, while 2, 3 and 4 get fixed labels for
            // collected, closed and past deadline. Any other value clears the text, so a recycled
            // row does not keep its old label.
            switch (item.getStatus()) {
                case 1:
                    // Admins see how many members are still to pay; everyone else sees the amount
                    // in yuan.
                    if (ClubRole.fromCode(clubRole) == ClubRole.Admin) {
                        detailView.setText(String.format("还剩%s人", item.getUnpayNum()));
                    } else {
                        detailView.setText(String.format("%s元", item.getAmount()));
                    }
                    break;

                case 2:
                    detailView.setText("已收齐");
                    break;

                case 3:
                    detailView.setText("已关闭");
                    break;

                case 4:
                    detailView.setText("已截止");
                    break;

                default:
                    detailView.setText(null);
                    break;
            }

            // The listener is set again on every bind so a recycled row opens the record it now
            // shows; clubId is read at click time, not at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CLUB_ID", clubId);
                    bundle.putString("CLUB_FUND_DUE_ID", item.getDuesId());
                    ContainerActivity.start(getContext(), ClubFundDueDetailFragment.class, bundle);
                }
            });
        }

        private String formatDate(Date date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return format.format(date);
        }
    }

    class HoverViewHolder extends RecyclerView.ViewHolder implements DueItemBinder {

        private TextView hoverView;
        public HoverViewHolder(View itemView) {
            super(itemView);
            hoverView = (TextView) itemView.findViewById(R.id.txv_club_due_list_hover);
        }

        @Override
        public void bind(DuesRecords.DuesRecord item, int position) {
            // The heading row shows only the record's content text and gets no click listener.
            hoverView.setText(item.getContent());
        }
    }

    /**
     * Common bind entry for both holders, letting onBindItemViewHolder dispatch after a single
     * cast.
     */
    interface DueItemBinder {

        void bind(DuesRecords.DuesRecord item, int position);
    }
}
