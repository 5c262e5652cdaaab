/*
 * Shows report reasons as a single-choice list. Tapping a row's select icon stores that row's
 * position and redraws every row, so only that row shows the highlight drawable.
 * getSelectedPosition returns the chosen position, or -1 when nothing has been chosen.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.PersonalReportListItemRespEntity;

/**
 * 用户举报  项列表适配器
 *
 */
public class ReportItemAdapter extends HeaderFooterAdapter2<PersonalReportListItemRespEntity>{

    private Context context;
    /**
     * -1 means nothing is chosen. Otherwise it holds a position as passed to onBindItemViewHolder.
     */
    private int selectedPosition = -1;

    public ReportItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View v = View.inflate(context, R.layout.item_personal_user_report_item, null);
        return new ReportItemHolder(v);
    }

    class ReportItemHolder extends RecyclerView.ViewHolder {

        private ImageView selectIcon;
        private TextView nameView;

        public ReportItemHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.imv_personal_report_item_select);
            nameView = (TextView) itemView.findViewById(R.id.txv_personal_report_item_name);

        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PersonalReportListItemRespEntity entity = getDataList().get(position);
        ReportItemHolder h = (ReportItemHolder) holder;
        // A null entity is skipped, so the recycled row keeps its previous text, icon and click
        // listener.
        if(!ObjectUtils.isNull(entity)){
            h.nameView.setText(entity.getTypeName());
            if(selectedPosition == position){
                h.selectIcon.setImageResource(R.drawable.select_highlight);
            }else{
                h.selectIcon.setImageResource(R.drawable.select_normal);
            }
            h.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, and the full refresh clears
                    // the previous highlight.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
}
