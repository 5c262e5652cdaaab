/*
 * Binds square topics into rows of a header-and-footer list adapter, showing each topic's image,
 * title and two counts. A section header appears whenever the group label (hover) differs from the
 * row above. Row clicks go to the operate listener given at construction, along with the entity
 * and its position. Each row is also tagged with one of three constants that say whether it starts
 * the list, starts a new group or continues the current one.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

public class SquareTopicAdapter2 extends HeaderFooterAdapter2<SquareTopicRespEntity> {
    /**
     * Tag values set on each item view when it is bound: first row of the list, first row of a new
     * group, or a row inside the current group.
     */
    public static final int TAG_FIRST_HEADER = 1;
    public static final int TAG_NEW_HEADER = 2;
    public static final int TAG_NO_HEADER = 3;

    private ISquareOperate operateListener;

    public SquareTopicAdapter2(Context context, ISquareOperate operateListener) {
        super(context);
        this.operateListener = operateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext(), R.layout.item_topic_my, null);
        // Set because the view was inflated without a parent.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        SquareTopicViewHolder squareTopicViewHolder = new SquareTopicViewHolder(itemView);
        return squareTopicViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SquareTopicViewHolder squareTopicViewHolder = (SquareTopicViewHolder) holder;

        // Position is used directly as an index into getDataList, and position - 1 is used the
        // same way for the row above.
        final SquareTopicRespEntity squareTopicRespEntity = getDataList().get(position);
        if (!ObjectUtils.isNull(squareTopicRespEntity)) {
            // The fixed suffix "!s1" is appended to the media path before the image is loaded.
            ImageLoader2.displayImage(getContext(), squareTopicRespEntity.getTopicMedia() + "!s1", squareTopicViewHolder.iconView);
            squareTopicViewHolder.titleText.setText(squareTopicRespEntity.getTopicTitle());
            // Counts are concatenated with an empty string so that setText receives text; an int
            // would be treated as a string resource id.
            squareTopicViewHolder.commenceCountText.setText(squareTopicRespEntity.getTopicCount() + "");
            squareTopicViewHolder.subCountText.setText(squareTopicRespEntity.getSubCount() + "");

            squareTopicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, the click does nothing; otherwise the listener gets the
                    // bound entity and the position captured at bind time.
                    if (ObjectUtils.isNotNull(operateListener)) {
                        operateListener.operate(ISquareOperate.Operate.topic_detail, squareTopicRespEntity, position);
                    }
                }
            });

            // Each row is compared with the one above it. Example: labels A, A, B give row 0 a
            // header and TAG_FIRST_HEADER, row 1 no header and TAG_NO_HEADER, and row 2 a header
            // and TAG_NEW_HEADER. TextUtils.equals treats two null labels as equal.
            if (position == 0) {
                squareTopicViewHolder.headerText.setVisibility(View.VISIBLE);
                squareTopicViewHolder.headerText.setText(squareTopicRespEntity.getHover());
                squareTopicViewHolder.itemView.setTag(TAG_FIRST_HEADER);
            }else if (!TextUtils.equals(squareTopicRespEntity.getHover(), getDataList().get(position-1).getHover())) {
                squareTopicViewHolder.headerText.setVisibility(View.VISIBLE);
                squareTopicViewHolder.headerText.setText(squareTopicRespEntity.getHover());
                squareTopicViewHolder.itemView.setTag(TAG_NEW_HEADER);
            }else {
                // The header is hidden explicitly because recycled holders may still show a header
                // from an earlier row.
                squareTopicViewHolder.headerText.setVisibility(View.GONE);
                squareTopicViewHolder.itemView.setTag(TAG_NO_HEADER);
            }

            squareTopicViewHolder.itemView.setContentDescription(squareTopicRespEntity.getHover());
        }
    }

    /**
     * Caches the row's icon, title, two count views and group header, so binding does not repeat
     * the lookups.
     */
    public class SquareTopicViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleText;
        private TextView commenceCountText;
        private TextView subCountText;
        private TextView headerText;

        public SquareTopicViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            iconView = (ImageView) findView(itemView, R.id.imv_topic_my_icon);
            titleText = (TextView) findView(itemView, R.id.txv_topic_my_title);
            commenceCountText = (TextView) findView(itemView, R.id.txv_topic_my_commence_count);
            subCountText = (TextView) findView(itemView, R.id.txv_topic_my_sub_count);
            headerText = (TextView) findView(itemView, R.id.txv_topic_my_header);
        }
    }
}
