/*
 * Shows topic members as compact items, each with an avatar and an optional role label, on top of
 * a list adapter base that supplies the items and the footer state. At most ten items are counted.
 * Tapping an item opens a chat with that member's user id. setHideLabel turns off the role label
 * for every row, and the change applies from the next bind.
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
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;

import java.util.List;

public class TopicAdminAdapter extends BaseListAdapter<TopicMemberRespEntity> {
    private Context context;
    private boolean hideLabel;

    public TopicAdminAdapter(Context context, List<TopicMemberRespEntity> list) {
        super(context, list);
        this.context = context;
    }

    public void setHideLabel(boolean hideLabel) {
        this.hideLabel = hideLabel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent gives the view layout params of the parent's type. Those
        // params are then changed so the width wraps the content and the height fills the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_info_admin, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        return new AdminViewHolder(view);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        AdminViewHolder adminViewHolder = (AdminViewHolder) holder;
        final TopicMemberRespEntity member = getItems().get(position);
        // Role 1 and role 2 each get their own fixed label text. Any other role, or hideLabel
        // being set, hides the label. Every branch sets visibility because holders are recycled.
        if (hideLabel) {
            adminViewHolder.label.setVisibility(View.GONE);
        } else if (member.getUserRole() == 1) {
            adminViewHolder.label.setVisibility(View.VISIBLE);
            adminViewHolder.label.setText("主持人");
        } else if (member.getUserRole() == 2) {
            adminViewHolder.label.setVisibility(View.VISIBLE);
            adminViewHolder.label.setText("管理员");
        } else {
            adminViewHolder.label.setVisibility(View.GONE);
        }

        adminViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), member.getUserId());
            }
        });

        // The "!s1" suffix is appended to the member's image path before loading.
        ImageLoader2.displayUserIcon(getContext(), member.getPath() + "!s1", adminViewHolder.icon);
    }

    @Override
    public int getItemCount() {
        // The count includes one slot for the footer when there is one, and is then capped at 10.
        // Example: 12 items with a footer give 13, reported as 10; 4 items with a footer give 5.
        int count = hasFooter() ? getItems().size() + 1 : getItems().size();
        return count <= 10 ? count : 10;//最多显示10个
    }

    public static class AdminViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;

        public AdminViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            icon = (ImageView) itemView.findViewById(com.obrania.R.id.icon);
            label = (TextView) itemView.findViewById(R.id.label);
        }
    }
}
