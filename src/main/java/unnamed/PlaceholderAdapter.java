/*
 * RecyclerView adapter over group members. setData replaces the items, onCreateItemViewHolder
 * inflates one row layout, and onBindItemViewHolder loads the member's picture URL into the avatar
 * and sets the nickname.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;

/**
 * Rows of a group's member list: each member's avatar and nickname.
 */
public class PlaceholderAdapter extends HeaderFooterAdapter2<GroupMember2> {

    public PlaceholderAdapter(Context context) {
        super(context);
    }

    /** Replaces the rows with the given members. */
    public void setData(ArrayList<GroupMember2> members) {
        // Clearing before addAll makes repeated calls replace the rows rather than append to them.
        clearItems();
        addAll(members);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_group_member, parent, false);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Row
        // views are looked up by id on every bind rather than cached.
        return new RecyclerView.ViewHolder(root) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupMember2 member = getItem(position);
        ImageView icon = findView(holder.itemView, R.id.ivUserIcon);
        TextView name = findView(holder.itemView, R.id.tvUserName);
        ImageLoader2.loadImage(getContext(), ImageLoader2.getImageUrl(member.getUserPic()), icon);
        name.setText(member.getUserNickname());
    }
}
