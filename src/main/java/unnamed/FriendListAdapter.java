/*
 * Shows a list of Friend rows in a RecyclerView through the BaseListAdapter hooks.
 * createItemViewHolder inflates a row and wraps it in a FriendViewHolder. bindItemViewHolder fills
 * the avatar, the name and the signature, then wires the taps. A row tap goes to the
 * OnFriendSelectedListener, and an avatar tap opens MyInfoActivity for that friend. The remove
 * button in each row reports the row's data index to the OnItemRemoveListener, which the holder
 * reads from the adapter field at click time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;

import java.util.List;

public class FriendListAdapter extends BaseListAdapter<Friend> {
    /**
     * Kept apart from the base class's getContext() and handed to every FriendViewHolder that
     * createItemViewHolder builds.
     */
    Context context;

    public FriendListAdapter(Context context, List<Friend> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView attaches the row itself when the holder is
        // laid out.
        View v = View.inflate(getContext(), R.layout.listitem_groupedit_itemgrop, null);
        FriendViewHolder viewHolder = new FriendViewHolder(v, context);
        return viewHolder;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FriendViewHolder viewHolder = (FriendViewHolder) holder;
        final Friend friend = getData().get(position);
        ImageUrlLoader.loadWithPlaceholder(viewHolder.avatarView, friend.getUser_pic(), 3);

        // The note name wins when it has text; a null or empty note name falls back to the
        // nickname.
        if (!TextUtils.isEmpty(friend.getNote_name())) {
            viewHolder.nameText.setText(friend.getNote_name());
        } else {
            viewHolder.nameText.setText(friend.getUser_nickname());
        }
        viewHolder.infoText.setText(friend.getSigner());
        // The listeners are set again on every bind because holders are recycled; each new
        // listener captures the friend bound now, so a tap never reports a row's earlier friend.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a row tap does nothing.
                if (selectedListener != null) {
                    selectedListener.onSelected(friend);
                }
            }
        });
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyInfoActivity.class);
                intent.putExtra("extra_user_id", friend.getUser_id());
                getContext().startActivity(intent);
            }

        });

    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.removeListener = listener;
    }

    public interface OnItemRemoveListener {
        void onRemoveClick(int position);
    }

    private OnItemRemoveListener removeListener;

    /** Tap on a row. */
    public void setOnFriendSelectedListener(OnFriendSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface OnFriendSelectedListener {
        void onSelected(Friend friend);
    }

    private OnFriendSelectedListener selectedListener;

    /**
     * Holds the four views of one row and handles the remove button's clicks itself through
     * onClick; only the two-argument constructor sets context.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundImageViewByXfermode avatarView;
        public TextView nameText;
        public TextView infoText;
        public TextView removeButton;
        Context context;

        public FriendViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public FriendViewHolder(View itemView, Context context) {
            super(itemView);
            bindViews(itemView);
            this.context = context;
        }

        /**
         * Hooks the remove button once per holder rather than per bind, since its click only needs
         * the holder's current adapter position.
         */
        private void bindViews(View v) {
            nameText = (TextView) v.findViewById(R.id.tvName);
            infoText = (TextView) v.findViewById(R.id.tvInfo);
            avatarView = (RoundImageViewByXfermode) v.findViewById(R.id.ivIcon);
            removeButton = (TextView) v.findViewById(R.id.ctvRemoveJoin);
            removeButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ctvRemoveJoin:
                    // removeListener has to be set before any remove click; it is never
                    // null-checked. The row's position now, after any rows removed before it.
                    removeListener.onRemoveClick(getAdapterPosition() - (hasHeader() ? 1 : 0));
                    break;

                default:
                    break;
            }
        }
    }
}
