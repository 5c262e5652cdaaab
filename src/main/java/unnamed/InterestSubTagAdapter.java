/*
 * Shows a horizontal row of sub-tags and highlights the one whose sub-class equals selectedTagId.
 * A tap stores that tag as selected, rebinds every row and reports the tapped position to the
 * IDynamicOperate listener. setSelectedTagId lets the owner preset the choice without refreshing.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSubCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;

public class InterestSubTagAdapter extends HeaderFooterAdapter2<SquareTopicSubCategoryItemRespEntity> {

    private String selectedTagId = "-1";

    private IDynamicOperate listener;

    public InterestSubTagAdapter(Context context, IDynamicOperate listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_interest_boutique_sub_tag, null);
        // Item width divides the screen width by the item count at the moment the holder is
        // created, with 0 treated as 4 and anything above 4 as 4.5. With 6 tags on a 1080 px
        // screen, for example, each item is 240 px wide. Holders created earlier keep their width
        // when the data changes.
        float count=getDataList().size();
        if(count==0)
            count=4;
        if(count>4)
            count=4.5f;
        int w= (int) (getContext().getResources().getDisplayMetrics().widthPixels/count);
        view.setLayoutParams(new RecyclerView.LayoutParams(w,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SubTagViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SubTagViewHolder subTagViewHolder = (SubTagViewHolder) viewHolder;
        final SquareTopicSubCategoryItemRespEntity data = getDataList().get(position);

        subTagViewHolder.titleView.setText(data.getSubClassName());

        // TextUtils.equals also matches two nulls, so a tag with no sub-class is highlighted when
        // the selected id is null.
        if (TextUtils.equals(selectedTagId, data.getSubClass())) {
            subTagViewHolder.titleView.setBackgroundResource(R.drawable.bg_interest_boutique_sub_bag_select);
            subTagViewHolder.titleView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        } else {
            subTagViewHolder.titleView.setBackgroundResource(R.drawable.bg_interest_boutique_sub_bag_normal);
            subTagViewHolder.titleView.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_858585));
        }

        subTagViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all rows so the old highlight clears; the position
                // reported is the one captured when this row was bound.
                selectedTagId=data.getSubClass();
                notifyDataSetChanged();
                if(ObjectUtils.isNotEmpty(listener))
                    listener.operate(IDynamicOperate.Operate.sub_tag,null,position);
            }
        });
    }

    /**
     * Does not refresh the rows, so the new highlight appears only at the next bind.
     */
    public void setSelectedTagId(String selectedTagId) {
        this.selectedTagId = selectedTagId;
    }

    class SubTagViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public SubTagViewHolder(View itemView) {
            super(itemView);
            this.titleView=findView(itemView, R.id.txv_interest_boutique_sub_tag);
        }
    }
}
