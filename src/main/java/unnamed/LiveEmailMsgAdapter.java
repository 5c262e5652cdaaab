/*
 * Binds private chat messages in a recycler list and picks a sent or received row layout for each
 * message. getItemViewType compares each message's id with the session user id from LiveManager,
 * and getLayoutId turns that type into a layout. bindItem fills the content text and wires a
 * long-press callback to the listener set through setListener. addEntity appends one message and
 * redraws the whole list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.model.LiveEmailMsgEntity;

/***
 * 直播私信适配器
 *
 */
public class LiveEmailMsgAdapter extends BaseRecyclerAdapter<LiveEmailMsgEntity> {

    /**
     * These type constants are shared by getItemViewType, getLayoutId and bindItem.
     * getItemViewType yields only 1 or 2, and getLayoutId falls back to the normal layout for any
     * other value.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_SEND = 1;
    private static final int TYPE_RECEIVE = 2;

    /**
     * This may stay null, because both long-press handlers check it before calling.
     */
    private OnItemLongClickListener listener;

    public void setListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    public LiveEmailMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(LiveViewHolder holder, final int position, final LiveEmailMsgEntity entity) {
        // Sent and received rows bind the same way and differ only in the layout getLayoutId
        // inflated. With a null entity, the views keep whatever a recycled row last showed.
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                TextView timeTextView = (TextView) holder.findView(R.id.live_msg_title_tv);
                break;
            case TYPE_SEND: {
                ImageView userIconImageView = (ImageView) holder.findView(R.id.msg_user_riv);
                TextView contentTextView = (TextView) holder.findView(R.id.live_msg_content_tv);
                ImageView errorImageView = (ImageView) holder.findView(R.id.live_msg_error_img);
                ProgressBar loadProgressBar = (ProgressBar) holder.findView(R.id.live_msg_pb);
                if (entity != null) {
                    contentTextView.setText(entity.getContent());

                    // The position and entity are captured at bind time, so the callback reports
                    // the row as it was when bound.
                    contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onEmailMessageLongClick(entity, v, position);
                            }
                            // Returning false leaves the long press unconsumed, so the view's
                            // other long-click handling still runs.
                            return false;
                        }
                    });
                }
                break;
            }
            case TYPE_RECEIVE: {
                ImageView userIconImageView = (ImageView) holder.findView(R.id.msg_user_riv);
                TextView contentTextView = (TextView) holder.findView(R.id.live_msg_content_tv);

                ImageView errorImageView = (ImageView) holder.findView(R.id.live_msg_error_img);
                ProgressBar loadProgressBar = (ProgressBar) holder.findView(R.id.live_msg_pb);

                if (entity != null) {
                    contentTextView.setText(entity.getContent());

                    contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onEmailMessageLongClick(entity, v, position);
                            }
                            return false;
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        int layout = R.layout.listitem_email_normal;
        switch (viewType) {
            case TYPE_SEND:
                layout = R.layout.listitem_email_send;
                break;
            case TYPE_RECEIVE:
                layout = R.layout.listitem_email_rece;
                break;
        }
        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        LiveEmailMsgEntity entity = getItem(position);
        // Equal ids give a sent row and anything else gives a received row. The message id must be
        // non-null for equals to be called on it.
        if (entity.getMessageId().equals(LiveManager.getInstance().getSession().getUserId())) {
            return TYPE_SEND;
        } else {
            return TYPE_RECEIVE;
        }
    }

    public void addEntity(LiveEmailMsgEntity entity) {
        // Appending at the end keeps earlier positions, and the positions captured by bound
        // long-press handlers, unchanged. notifyDataSetChanged then rebinds every row.
        items.add(entity);

        notifyDataSetChanged();
    }

    public interface OnItemLongClickListener {
        void onEmailMessageLongClick(LiveEmailMsgEntity entity, View view, int position);
    }
}
