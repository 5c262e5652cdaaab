/*
 * Backs an adapter view of topic categories that reacts to tab-drag callbacks. onTabSelected hides
 * one cell by position, onTabScrolled moves an item from one index to another, and onTabReselected
 * removes an item. Every row shows a close icon when delete mode is on and is drawn invisible if
 * it sits at the hidden position. After a reorder the operate listener is told, and a separate
 * listener learns when the last row is first drawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.ITopicEditOperate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicCategoryEditAdapter extends BaseAdapter implements TabListener {
    private Context context;
    private List<SquareTopicCategoryItemRespEntity> items = new ArrayList<>();
    /**
     * Index of the cell drawn invisible; -1 matches no row. onTabSelected sets it, and nothing in
     * this class resets it.
     */
    private int hiddenPosition = -1;

    private ITopicEditOperate operateListener;
    private boolean showDelete;
    private LastDrawnListener lastDrawnListener;

    public TopicCategoryEditAdapter(Context context) {
        this.context = context;
    }

    public TopicCategoryEditAdapter(Context context, ITopicEditOperate operateListener) {
        this.context = context;
        this.operateListener = operateListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row. The INVISIBLE state and the
        // pre-draw hook therefore never carry over to a row reused for another position.
        final View rootView = View.inflate(context, R.layout.item_topic_edit_category, null);
        TextView nameText = (TextView) rootView.findViewById(R.id.txv_item_topic_edit_category_name);
        ImageView closeView = (ImageView) rootView.findViewById(R.id.imv_item_topic_edit_category_close);

        SquareTopicCategoryItemRespEntity squareTopicCategoryItemRespEntity = getItems().get(position);

        if (showDelete) {
            closeView.setVisibility(View.VISIBLE);
        }else {
            closeView.setVisibility(View.GONE);
        }

        if (ObjectUtils.isNotNull(squareTopicCategoryItemRespEntity)) {
            nameText.setText(squareTopicCategoryItemRespEntity.getName());
        }

        if (position == hiddenPosition) {
            rootView.setVisibility(View.INVISIBLE);
        }

        // Only the last row gets a pre-draw hook, so onDrawn fires once when that row first draws
        // and the hook then detaches itself.
        if (position == getItems().size() - 1) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (ObjectUtils.isNotNull(lastDrawnListener)) {
                        lastDrawnListener.onDrawn();
                    }
                    return true;
                }
            });
        }

        return rootView;
    }

    @Override
    public void onTabScrolled(int startPosition, int endPosition) {
        // The swaps below move the item one step at a time from startPosition to endPosition and
        // shift each item in between by one. Example: [A,B,C,D] with start 0 and end 2 becomes
        // [B,A,C,D], then [B,C,A,D], so A ends at index 2.
        SquareTopicCategoryItemRespEntity squareTopicCategoryItemRespEntity = items.get(startPosition);

        if (startPosition < endPosition) {
            for (int i = startPosition; i < endPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        }else if (startPosition > endPosition) {
            for (int i = startPosition; i > endPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        // Places the saved item at endPosition. The swaps have already put it there, and when
        // start equals end no swaps run.
        items.set(endPosition, squareTopicCategoryItemRespEntity);


        // Only the listener is told here; this method does not call notifyDataSetChanged.
        if (ObjectUtils.isNotNull(operateListener)) {
            operateListener.operate(ITopicEditOperate.Operate.reorder_items);
        }
    }

    @Override
    public void onTabSelected(int position) {
        this.hiddenPosition = position;
        // The refresh redraws every row, so the cell at the new hidden position turns invisible.
        notifyDataSetChanged();
    }

    @Override
    public void onTabReselected(int position) {
        // Removal is by index and hiddenPosition is not adjusted, so it then refers to whichever
        // item moved into that slot.
        items.remove(position);
        notifyDataSetChanged();
    }

    public void addItems(List<SquareTopicCategoryItemRespEntity> squareTopicCategoryItemRespEntities) {
        // Null or empty input returns early without a refresh; otherwise the items are added after
        // the existing ones.
        if (ObjectUtils.isNull(squareTopicCategoryItemRespEntities) || squareTopicCategoryItemRespEntities.size() == 0) {
            return;
        }

        items.addAll(squareTopicCategoryItemRespEntities);
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, which getView and the tab callbacks also read and change.
     */
    public List<SquareTopicCategoryItemRespEntity> getItems() {
        return items;
    }

    /**
     * Takes effect on the next getView call; no refresh is triggered here.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public interface LastDrawnListener {
        public void onDrawn();
    }

    public void setLastDrawnListener(LastDrawnListener lastDrawnListener) {
        this.lastDrawnListener = lastDrawnListener;
    }
}
