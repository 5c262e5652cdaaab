/*
 * Shows the currently selected friends as a strip of avatars, each with a close button. The button
 * drops that friend from the list, resets its select_status to 0 and notifies the
 * OnItemRemovedListener. addFriend and addFriends append to the same backing list and refresh the
 * whole adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectedContactAdapter extends BaseListAdapter<Friend> {
    private OnItemRemovedListener removeListener;
    private Context context;

    public SelectedContactAdapter(Context context, List<Friend> items) {
        super(context, items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(getContext(), R.layout.item_select_contact, null);
        SelectedContactHolder holder = new SelectedContactHolder(root);
        // Inflating with a null parent discards the layout root's own size, so each item gets a
        // fixed pixel width and height from dimension resources.
        RecyclerView.LayoutParams lp= new RecyclerView.LayoutParams(context.getResources().
                getDimensionPixelOffset(com.obrania.R.dimen.bdp_50), context.getResources().getDimensionPixelOffset(com.nordenex.base.R.dimen.bdp_45));
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Friend friend = getItems().get(position);
        SelectedContactHolder h = (SelectedContactHolder) holder;
        ImageUrlLoader.loadWithPlaceholder(h.avatarView, friend.getUser_pic(), 3);
        // Removes by the position captured at bind; notifyDataSetChanged then rebinds every row,
        // so each close button is re-bound to its updated index.
        h.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Friend fd = getItems().remove(position);
                // 0 is the unchecked value; FriendSelectAdapter shows a row as checked only for
                // select_status 1.
                fd.setSelect_status(0);
                notifyDataSetChanged();
                if (NullChecks.isNotNull(removeListener))
                    removeListener.onItemRemoved();
            }
        });
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        removeListener = listener;
    }

    /**
     * A null friend returns false without a refresh; otherwise it returns List.add's result.
     * Nothing checks for duplicates, so adding the same friend twice shows two avatars.
     */
    public boolean addFriend(Friend friend) {
        if (NullChecks.isNotNull(friend)){
            boolean result = getItems().add(friend);
            notifyDataSetChanged();
            return result;
        }
        return false;
    }

    /**
     * Same contract as addFriend for a whole list: null gives false, otherwise every element is
     * appended and all rows are refreshed.
     */
    public boolean addFriends(ArrayList<Friend> friends) {
        if (NullChecks.isNotNull(friends)) {
            boolean result = getItems().addAll(friends);
            notifyDataSetChanged();
            return result;
        }
        return false;
    }

    public interface OnItemRemovedListener {
        void onItemRemoved();
    }

    public static class SelectedContactHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private ImageView closeButton;
        public SelectedContactHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.civ_user_header);
            closeButton = (ImageView) view.findViewById(R.id.imv_close);
        }
    }
}
