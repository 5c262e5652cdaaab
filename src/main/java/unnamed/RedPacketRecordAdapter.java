/*
 * Lists the user's red packet records in one of two modes set by setMode. Mode 1 shows the other
 * party's nickname and marks type-2 packets with an icon. Mode 2 shows the packet kind and a claim
 * status. Every row shows the creation time and amount, and a tap opens RedPacketDetailFragment in
 * RedPacketActivity with the packet id. The mode should be set before rows are bound, since
 * setMode does not refresh.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;

import java.util.Date;

public class RedPacketRecordAdapter extends HeaderFooterAdapter2<RedPacketRecordResult.RedPacketRecord> {

    /**
     * Defaults to 0. For any mode other than 1 or 2, the name, icon and status keep whatever a
     * recycled row showed before.
     */
    private int mode;

    public RedPacketRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_red_packet_myreceive, parent, false);
        return new RedPacketRecordHolder(view);
    }

    class RedPacketRecordHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private TextView timeView;

        private TextView amountView;

        private ImageView typeIcon;

        private TextView statusView;

        public RedPacketRecordHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txv_username);
            timeView = (TextView) itemView.findViewById(R.id.txv_time_tag);
            amountView = (TextView) itemView.findViewById(R.id.txv_value);
            typeIcon = (ImageView) itemView.findViewById(R.id.imv_type);
            statusView = (TextView) itemView.findViewById(R.id.txv_status);
        }

        public void bind(final RedPacketRecordResult.RedPacketRecord record, int position) {
            // mode 1: received records, mode 2: sent records
            if (mode == 1) {
                nameView.setText(record.getUser().getUserNickname());
                // Type-2 records show the icon. Others use INVISIBLE so the row keeps its layout.
                typeIcon.setVisibility(record.getType() == 2 ? View.VISIBLE : View.INVISIBLE);
                statusView.setVisibility(View.GONE);
            } else if (mode == 2) {
                // The inner branches test the record type; types other than 1 and 2
                // fall through to the final else.
                if (record.getType() == 1) {
                    nameView.setText("普通红包");
                    typeIcon.setVisibility(View.INVISIBLE);
                } else if (record.getType() == 2) {
                    nameView.setText("拼手气红包");
                    typeIcon.setVisibility(View.VISIBLE);
                } else {
                    nameView.setText("普通红包");
                    typeIcon.setVisibility(View.INVISIBLE);
                }

                statusView.setVisibility(View.VISIBLE);
                // Status values other than 1, 3 and 4 show no status text.
                if (record.getStatus() == 1) {
                    // For example, num 3 and totalNum 10 show "已发出3/10".
                    statusView.setText(String.format("已发出%d/%d", record.getNum(), record.getTotalNum()));
                } else if (record.getStatus() == 3) {
                    // A single-packet record shows no count once finished. Multi-packet records
                    // show num/total.
                    if (record.getTotalNum() == 1) {
                        statusView.setText("已领完");
                    } else {
                        statusView.setText(String.format("已领完%d/%d个", record.getNum(), record.getTotalNum()));
                    }
                } else if (record.getStatus() == 4) {
                    statusView.setText(String.format("已过期%d/%d个", record.getNum(), record.getTotalNum()));
                } else {
                    statusView.setText("");
                }
            }

            // The creation time is in seconds and is converted to milliseconds as a long.
            timeView.setText(FormatUtils.formatTimeByType(new Date(record.getCreateTime() * 1000l), 1));
            amountView.setText(record.getAmount());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives only the packet id, under EXTRA_RED_PACKET_ID.
                    bundle.putString("EXTRA_RED_PACKET_ID", record.getPacketId());
                    RedPacketActivity.startWithBundle(getContext(), RedPacketDetailFragment.class, bundle);
                }
            });
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedPacketRecordHolder h = (RedPacketRecordHolder) holder;
        // A failing bind only prints the stack trace, leaving the row's previous content in place.
        try {
            h.bind(getDataList().get(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMode(int mode) {
        // Existing rows are not rebound, so a later mode change shows only on the next bind.
        this.mode = mode;
    }
}
