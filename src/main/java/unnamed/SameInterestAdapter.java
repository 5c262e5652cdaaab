/*
 * Adapter for a list of UserMessage rows that inflates listitem_same_interest_msg for each row and
 * reports each message's id as the row id. The holder looks up the avatar, date and introduction
 * views once, when it is created.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;

import java.util.List;

public class SameInterestAdapter extends BaseListAdapter<UserMessage> {

    public SameInterestAdapter(Context context, List<UserMessage> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(getContext(), R.layout.listitem_same_interest_msg, null);
        SameInterestViewHolder viewHolder = new SameInterestViewHolder(contentView);

        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserMessage sameInterest = getDataList().get(position);
        SameInterestViewHolder viewHolder = (SameInterestViewHolder) holder;
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses these ids only when stable ids are enabled with setHasStableIds(true).
        return getDataList().get(position).getId();
    }

    static class SameInterestViewHolder extends RecyclerView.ViewHolder {

        //此处添加所需要展示的数据
        public RoundImageViewByXfermode avatar;
        public TextView titleText;
        public TextView dateText;
        public TextView introduceText;

        public SameInterestViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding does not search the layout again.
            avatar = (RoundImageViewByXfermode) itemView.findViewById(R.id.ivIcon);
            dateText = (TextView) itemView.findViewById(R.id.tvDate);
            introduceText = (TextView) itemView.findViewById(R.id.tvIntroduce);
        }
    }
}
