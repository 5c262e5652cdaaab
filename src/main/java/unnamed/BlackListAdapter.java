/*
 * Shows blacklisted accounts as rows with an avatar, a nickname, a sex/age badge and a remove
 * button. Binding reads the account at the item index that BaseListAdapter passes, with the header
 * already subtracted. The button hands the holder, that index and the blacklisted user's id to the
 * OnRemoveListener, and what removal does is up to the listener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.view.SexAgeView;

import java.util.List;

/**
 * Rows of the user's blacklist; the remove button hands the row to the listener.
 */
public class BlackListAdapter extends BaseListAdapter<Account> {

    private OnRemoveListener listener;

    public BlackListAdapter(Context context, List<Account> accounts) {
        super(context, accounts);
    }

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView does not supply layout params for the row's
        // root.
        return new BlackListViewHolder(View.inflate(getContext(), R.layout.item_black_list, null));
    }

    /**
     * Overriding the first link of the base bind chain means the later bind names are never called
     * for this adapter.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final BlackListViewHolder holder = (BlackListViewHolder) viewHolder;
        final Account account = getData().get(position);
        ImageLoader2.load(getContext(), account.getUser_pic(), holder.avatar);
        holder.nameText.setText(account.getUser_nickname());
        holder.sexAgeView.setSex(account.getSex());
        holder.sexAgeView.setAge(account.getAge());
        // A fresh click listener is set on each bind, so the captured position and account match
        // the row's data from its latest bind. The listener field is read at click time, so a
        // setListener call made after binding still takes effect.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the item index from the last bind; it matches the list only
                    // while the rows are rebound after each change.
                    listener.onRemove(holder, position, account.getBlacklist_user_id());
                }
            }
        });
    }

    public interface OnRemoveListener {
        void onRemove(BlackListViewHolder holder, int position, String destId);
    }

    public static class BlackListViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        SexAgeView sexAgeView;
        TextView nameText;
        Button removeButton;

        public BlackListViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            sexAgeView = (SexAgeView) itemView.findViewById(R.id.ivSexAge);
            nameText = (TextView) itemView.findViewById(R.id.tvUserName);
            removeButton = (Button) itemView.findViewById(R.id.btnRemove);
        }
    }
}
