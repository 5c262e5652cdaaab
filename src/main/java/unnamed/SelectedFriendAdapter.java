/*
 * Shows the picked friends as 40dp avatars in a RecyclerView. setSelected replaces the whole list.
 * A tap on an avatar clears that friend's select status, drops the friend from the list, redraws,
 * and then calls the change listener so the owner can sync its own selection.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.application.beans.Friend;

import java.util.List;

/**
 * Row of the avatars of the friends picked so far; tapping one unpicks it and reports the change.
 */
public class SelectedFriendAdapter extends BaseListAdapter<Friend> {

    private OnChangeListener changeListener;

    public SelectedFriendAdapter(Context context, List<Friend> friends) {
        super(context, friends);
    }

    public List<Friend> getSelected() {
        return getData();
    }

    public void setSelected(List<Friend> friends) {
        getData().clear();
        getData().addAll(friends);
        notifyDataSetChanged();
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ImageView avatar = new ImageView(getContext());
        int size = DensityUtils.dpToPx(getContext(), 40);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the bare
        // ImageView.
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Friend friend = getData().get(position);
        ImageUrlLoader.loadWithPlaceholder((ImageView) holder.itemView, friend.getUser_pic(), 3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friend.setSelect_status(0);
                // Removing by object rather than by the captured position stays correct after
                // earlier removals have shifted the list without a rebind.
                getData().remove(friend);
                notifyDataSetChanged();
                // The listener fires after the removal, so it sees the shortened list.
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        });
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
