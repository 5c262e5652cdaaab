/*
 * Shows UserMessage items as rows inflated from item_new_friend, with a NewFriendViewHolder that
 * looks up the icon, date and introduction views once when the row is created. getItemId returns
 * each message's own id for its row.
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

public class NewFriendAdapter extends BaseListAdapter<UserMessage> {

    public NewFriendAdapter(Context context, List<UserMessage> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext(), R.layout.item_new_friend, null);
        NewFriendViewHolder newFriendViewHolder = new NewFriendViewHolder(itemView);
        return newFriendViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserMessage userMessage = getData().get(position);
        NewFriendViewHolder viewHolder = (NewFriendViewHolder) holder;


    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the message at that data position, so one message keeps the same
        // id wherever it sits in the list.
        return getData().get(position).getId();
    }

    static class NewFriendViewHolder extends RecyclerView.ViewHolder{

        public RoundImageViewByXfermode iconView;
        public TextView dateView;
        public TextView introduceView;
        public TextView nameView;

        /**
         * Views are looked up once here and reused each time the holder is rebound.
         */
        public NewFriendViewHolder(View v) {
            super(v);
            iconView = (RoundImageViewByXfermode) v.findViewById(R.id.ivIcon);
            dateView = (TextView) v.findViewById(R.id.tvDate);
            introduceView = (TextView) v.findViewById(R.id.tvIntroduce);
        }
    }
}
