/*
 * Lists frame groups as text labels, each about a quarter of the parent's width. The selected
 * group is shown in orange and the others in white. Selection is tracked by group id for coloring
 * and by position for redrawing. A click updates both, redraws the old and new cells, and passes
 * the group to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;

import java.util.ArrayList;
import java.util.List;

public class FrameGroupAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Matching by id lets the highlight follow the group rather than the cell; selectedPosition
     * only says which cell to redraw when selection moves.
     */
    private String selectedGroupId;
    private int selectedPosition = -1;
    private OnFrameGroupClickListener listener;

    private List<FrameGroup> groups;

    public FrameGroupAdapter(Context context, List<FrameGroup> groups) {
        this.context = context;

        if (groups != null) {
            this.groups = groups;
        } else {
            this.groups = new ArrayList<>();
        }
    }

    public void setListener(OnFrameGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets selection without redrawing, so callers call it before the first layout or refresh
     * afterwards; indices at or past the end are ignored.
     */
    public void selectPosition(int position) {
        if (position < groups.size()) {
            selectedGroupId = groups.get(position).getGroupId();
            selectedPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.imgdeal_frame_group_item, parent, false);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Uses the parent's current width, so a parent that has not been measured yet gives
        // zero-width items.
        lp.width = parent.getWidth() / 4;
        itemView.setLayoutParams(lp);

        GroupViewHolder holder = new GroupViewHolder(itemView);
        return holder;
    }

    public void bindGroup(final GroupViewHolder holder, final int position) {
        Log.e("group", "frame::group:" + position);

        final FrameGroup group = groups.get(position);
        holder.nameView.setText(group.getGroupName());

        // A group with a null id is never highlighted, even when selectedGroupId is null too.
        if (group.getGroupId() != null && group.getGroupId().equals(selectedGroupId)) {
            holder.nameView.setTextColor(Color.parseColor("#ff6633"));
        } else {
            holder.nameView.setTextColor(Color.WHITE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The new cell is redrawn, then the
                // previous one when one was recorded, before the stored position is updated.
                selectedGroupId = group.getGroupId();
                notifyItemChanged(position);

                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;

                if (listener != null) {
                    listener.onGroupClick(group);
                }
            }
        });
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public GroupViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tvGroupName);
        }
    }

    public interface OnFrameGroupClickListener {
        public void onGroupClick(FrameGroup group);
    }
}
