/*
 * Lists who received a red packet, with avatar, nickname, receive time, amount, optional message,
 * and the bestLayout view when ifGood is 1. On the current user's own row with no message, a blue
 * "留言" prompt appears, and tapping it reports the row position to CommentClickListener. Other rows
 * show the message in grey, or hide it when empty. Tapping an avatar opens a chat with that
 * receiver.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;

import java.util.Date;

public class RedPacketDetailAdapter extends HeaderFooterAdapter2<RedPacketDetailResponse.RedPacketReceiver> {

    private CommentClickListener listener;

    public RedPacketDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_red_packet_detail_group, parent, false);
        return new RedPacketDetailHolder(view);
    }

    class RedPacketDetailHolder extends BaseViewHolder {

        private RoundImageViewByXfermode avatarView;

        private TextView nameView;

        private TextView timeView;

        private TextView amountView;

        private TextView messageView;

        private ImageView typeIcon;

        private LinearLayout bestLayout;

        public RedPacketDetailHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageViewByXfermode) itemView.findViewById(R.id.riv_user_icon);
            nameView = (TextView) itemView.findViewById(R.id.txv_username);
            timeView = (TextView) itemView.findViewById(R.id.txv_time_tag);
            amountView = (TextView) itemView.findViewById(R.id.txv_value);
            messageView = (TextView) itemView.findViewById(R.id.txv_message);
            typeIcon = (ImageView) itemView.findViewById(R.id.imv_type);
            bestLayout = (LinearLayout) itemView.findViewById(R.id.ll_best);
        }

        public void bind(final RedPacketDetailResponse.RedPacketReceiver receiver, final int position) {
            ImageLoader3
                    .with(getContext())
                    .load(receiver.getPortrait() + "!s1")
                    .into(avatarView);
            nameView.setText(receiver.getUserNickname());

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(), receiver.getUserId());
                }
            });

            // Visibility, color, text and click listener of the message view are set in every
            // branch because holders are recycled.
            if (FormatUtils.isCurrentUser(receiver.getUserId())) {//自己显示留言
                if (TextUtils.isEmpty(receiver.getMessage())) {//自己未留言
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("留言");
                    messageView.setTextColor(Color.parseColor("#4a88cc"));
                    messageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The listener is read at click time, so one set after binding
                                // still receives clicks. The position is the one captured at bind
                                // time.
                                listener.onItemClick(position);
                            }
                        }
                    });
                } else {//自己已留言
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setTextColor(Color.parseColor("#c3c3c3"));
                    messageView.setText(receiver.getMessage());
                    messageView.setOnClickListener(null);
                }
            } else if (TextUtils.isEmpty(receiver.getMessage())) {
                messageView.setVisibility(View.GONE);
                // The click listener is cleared so a recycled own-row prompt cannot fire for
                // another receiver.
                messageView.setOnClickListener(null);
            } else {
                messageView.setOnClickListener(null);
                messageView.setVisibility(View.VISIBLE);
                messageView.setTextColor(Color.parseColor("#c3c3c3"));
                messageView.setText(receiver.getMessage());
            }


            // The receive time is in seconds and the long literal makes the product a long. For
            // example, 1,500,000,000 becomes 1,500,000,000,000 ms.
            timeView.setText(FormatUtils.formatTimeByType(new Date(receiver.getReceiveTime() * 1000l), 1));
            // %s formats the amount by its toString, followed by the currency character.
            amountView.setText(String.format("%s元", receiver.getTotalAmount()));
            // INVISIBLE, not GONE, keeps the layout's space so rows stay aligned.
            bestLayout.setVisibility(receiver.getIfGood() == 1 ? View.VISIBLE : View.INVISIBLE);
            // The type icon is hidden on every row here.
            typeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedPacketDetailHolder h = (RedPacketDetailHolder) holder;
        // A failing bind only prints the stack trace, leaving the row's previous content in place.
        try {
            h.bind(getDataList().get(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(CommentClickListener listener) {
        this.listener = listener;
    }

    public interface CommentClickListener {
        void onItemClick(int position);
    }
}
