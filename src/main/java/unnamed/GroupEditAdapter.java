/*
 * Lists friend groups in a RecyclerView, each row titled with its content and a recoloured status
 * count in full-width parentheses. Every row but the first has an up arrow. Tapping it passes the
 * row's type and the type of the row above to the listener. clickLocked then blocks further arrow
 * taps until the owner calls unlockClick.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.List;

/**
 * 好友分组适配器
 */

public class GroupEditAdapter extends BaseListAdapter<RecordData> {
    private OnArrowClickListener arrowListener;
    /**
     * Set on the first arrow tap and cleared only by unlockClick, so one move must finish before
     * another can start.
     */
    private boolean clickLocked = false;

    public interface OnArrowClickListener {
        void onArrowClick(final int fromIndex, int toIndex, RecyclerView.ViewHolder holder, int position);
    }

    public GroupEditAdapter(Context context, List<RecordData> list) {
        super(context, list);
    }

    public void setArrowClickListener(OnArrowClickListener listener) {
        this.arrowListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.listitem_swipe_groupedit_list, null);
        GroupHeaderHolder holder = new GroupHeaderHolder(view);
        // Makes the main layout fill the row in both directions, whatever the inflated XML sets.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.mainLyt.setLayoutParams(layout);
        return holder;
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupHeaderHolder headerHolder = (GroupHeaderHolder) holder;
        final RecordData item = getItems().get(position);

        String content = item.getContent();
        String itemStatus = "（" + item.getStatus() + "）";
        // For content "Work" and status 3, the title "Work（3）" has its last three characters
        // recoloured.
        SpannableString title = StringUtils.withForegroundColor(content + itemStatus, content.length(), content.length() + itemStatus.length(), -6776680);
        headerHolder.contentView.setText(title);

        // The first row has no row above, so its arrow is made INVISIBLE, which keeps its space
        // and keeps the rows aligned.
        if (position > 0) {
            final RecordData groupCrowd = getItems().get(position - 1);
            headerHolder.topArrowButton.setVisibility(View.VISIBLE);
            headerHolder.topArrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickLocked) {
                        clickLocked = true;
                        // arrowListener must be set before any tap. Here fromIndex and toIndex
                        // receive item types, not list positions.
                        arrowListener.onArrowClick(item.getType(), groupCrowd.getType(), headerHolder, position);
                    }

                }
            });
        } else {
            headerHolder.topArrowButton.setVisibility(View.INVISIBLE);
        }
    }

    public void unlockClick(){
        clickLocked = false;
    }

    public class GroupHeaderHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLyt;
        public TextView contentView;
        public ImageButton topArrowButton;

        public GroupHeaderHolder(View itemView) {
            super(itemView);

            mainLyt = (LinearLayout) itemView.findViewById(R.id.lytMain);
            contentView = (TextView) itemView.findViewById(R.id.tvText);
            topArrowButton = (ImageButton) itemView.findViewById(R.id.IBtopArrow);
        }
    }
}
