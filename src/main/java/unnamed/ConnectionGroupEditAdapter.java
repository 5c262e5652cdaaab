/*
 * Lists contact groups for editing, with each row showing the record's content followed by its
 * status value in parentheses, the parenthesized part in a grey color. Every row except the first
 * shows an up-arrow that reports a move to the registered OnGroupMoveListener, passing the row's
 * position and data along with the row above it. The adapter itself does not reorder anything;
 * that is left to the listener. Tapping a row opens EditGroupFragment through the navigator when
 * the record's level is 1, and otherwise shows a toast saying the group can't be edited.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ConnectionGroupEditAdapter extends HeaderFooterAdapter2<RecordData> {

    private ActivityNavigator navigator;
    private OnGroupMoveListener groupMoveListener;

    /**
     * Positions are data-list indices. This adapter always reports toPosition as fromPosition
     * minus 1.
     */
    public interface OnGroupMoveListener {
        void onMove(int fromPosition, int toPosition, RecordData formData, RecordData toData);
    }


    public ConnectionGroupEditAdapter(Context context,ActivityNavigator navigator) {
        super(context);
        this.navigator = navigator;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the layout root's layout params.
        // The RecyclerView attaches the view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_group_edit,parent,false);
        return new GroupEditHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordData recordData = super.getDataList().get(position);
        GroupEditHolder groupEditHolder = (GroupEditHolder) holder;
        groupEditHolder.bind(recordData,position);
    }

    /**
     * While no listener is set, arrow taps do nothing.
     */
    public void setOnGroupMoveListener(OnGroupMoveListener groupMoveListener) {
        this.groupMoveListener = groupMoveListener;
    }

    class GroupEditHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private RelativeLayout contentLayout;
        private ImageButton arrowButton;

        private GroupEditHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            contentLayout = (RelativeLayout) findView(view, R.id.rel_content);
            nameView = (TextView) findView(view, R.id.txv_name);
            arrowButton = (ImageButton) findView(view, R.id.imb_top_arrow);
        }

        private void bind(final RecordData recordData, final int position) {
            if (ObjectUtils.isNotEmpty(recordData)) {
                // getContent() must not be null, because its length sets where the grey span
                // starts. For example, "Friends" with status 12 gives "Friends(12)", grey from 7
                // to 11.
                String nameText = recordData.getContent();
                String countText = "(" + recordData.getStatus() + ")";
                String nameAndCountText = nameText + countText;
                SpannableString nameSp = SpanUtils.withForegroundColor(nameAndCountText, nameText.length(), nameAndCountText.length(), getContext()
                        .getResources().getColor(com.nordenex.base.R.color.color_989898));
                nameView.setText(nameSp);
                // The first row has no row above it, so its arrow is hidden. The GONE branch
                // matters because recycled holders may still show the arrow from a later row.
                if (position > 0) {
                    arrowButton.setVisibility(View.VISIBLE);
                    arrowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ObjectUtils.isNotEmpty(groupMoveListener)) {
                                // Both records are read at click time, using the position captured
                                // when the row was bound.
                                RecordData formData = getDataList().get(position);
                                RecordData toData = getDataList().get(position - 1);
                                groupMoveListener.onMove(position, position - 1, formData, toData);
                            }
                        }
                    });
                } else {
                    arrowButton.setVisibility(View.GONE);
                }
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only level 1 records open the editor, which gets the record's type as
                        // "GROUP_ID".
                        if (recordData.getLevel() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("GROUP_ID", recordData.getType());
                            navigator.navigate(EditGroupFragment.class.getName(), bundle);
                        } else {
                            ToastUtils3.showToast("该分组不可编辑");
                        }
                    }
                });
            }
        }
    }
}
