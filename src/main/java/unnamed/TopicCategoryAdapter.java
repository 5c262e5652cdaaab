/*
 * Draws a strip of topic category tabs, marking the tab at selectedPosition with a white
 * background and black underline and the rest with a light grey background that hides their
 * underline. A tap on a different tab repaints the old and new tabs in place through the
 * RecyclerView given to the constructor instead of rebinding, then reports to TabSelectListener;
 * tapping the selected tab does nothing. Each underline is sized to its tab's text width at bind
 * time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;

import java.util.List;

public class TopicCategoryAdapter extends BaseListAdapter2<TopicCategoryItemRespEntity> {


    private TabSelectListener listener;
    private int selectedPosition = 0;
    private int tabCount;
    /**
     * Used only to find the on-screen holders of the old and new tabs when the selection changes.
     */
    private RecyclerView recyclerView;
    private final LayoutInflater inflater;

    public TopicCategoryAdapter(Context context, List<TopicCategoryItemRespEntity> list, RecyclerView recyclerView) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup viewGroup, int type) {

        // Inflated with the parent but not attached, so the root gets layout params from the
        // parent that the underline sizing below relies on.
        View root = inflater.inflate(R.layout.item_main_tab, viewGroup, false);

        return new CategoryViewHolder(root);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;//将viewHolder传入holder

        String tabName = getItems().get(position).getName();//将话题类型名赋值给tabName

        holder.nameText.setText(tabName);

        // Both branches set both colors because holders are recycled and would otherwise keep
        // another tab's look.
        if (position == selectedPosition) {//选中的tab背景设置为白色
            holder.root.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.bottomLine.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            holder.root.setBackgroundColor(Color.parseColor("#f6f6f6"));
            holder.bottomLine.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-tapping the selected tab neither repaints nor calls the listener.
                if (selectedPosition != position) {
                    // Returns null when the old tab is scrolled off screen; its colors are then
                    // fixed by onBindItemHolder when it is bound again.
                    CategoryViewHolder currentHolder = (CategoryViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (currentHolder != null) {
                        currentHolder.root.setBackgroundColor(Color.parseColor("#f6f6f6"));
                        currentHolder.bottomLine.setBackgroundColor(Color.parseColor("#f6f6f6"));
                    }

                    // Updated before the new tab is looked up, so any rebind from here on uses the
                    // new selection.
                    selectedPosition = position;

                    currentHolder = (CategoryViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

                    if (currentHolder != null) {
                        currentHolder.root.setBackgroundColor(Color.parseColor("#ffffff"));
                        currentHolder.bottomLine.setBackgroundColor(Color.parseColor("#000000"));
                    }

                    // Called after both tabs are repainted, with the tapped view and the tab's
                    // list position.
                    if (listener != null) {
                        listener.onTabClick(view, position);//将点击的view及tab在list中的位置传给listener
                    }
                }
            }
        });

        // the bottom line is as wide as the tab text
        int textLen = (int) holder.nameText.getPaint().measureText(tabName);
        // The width is written into the view's existing layout params; measureText uses the
        // TextView's current paint, so a label 120 px wide gets a 120 px underline.
        holder.bottomLine.getLayoutParams().width = textLen;
    }

    /**
     * Only stores the index; nothing is repainted until the adapter is notified.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;//设置选中的item的位置
    }

    @Override
    public int getLayoutResId() {
        return tabCount;
    }



    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View bottomLine;
        private LinearLayout root;

        public CategoryViewHolder(View root) {
            super(root);
            bindViews(root);
        }

        private void bindViews(View root) {
            nameText = (TextView) root.findViewById(R.id.tvTabName);
            bottomLine = root.findViewById(R.id.viewTabBottom);
            this.root = (LinearLayout) root.findViewById(R.id.llTabRoot);
        }
    }

    public interface TabSelectListener {
        void onTabClick(View view, int position);//点击某个tab时的回调
    }
}
