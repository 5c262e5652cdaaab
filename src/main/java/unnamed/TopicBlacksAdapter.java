/*
 * Lists users blocked in a topic, each with avatar, nickname, a sex and age badge and a remove
 * button. The adapter never changes its own data: a remove tap only hands the data position and
 * user id to BlackRemoveListener, leaving the caller to unblock the user and update the list.
 * Tapping elsewhere on the row opens a chat with that user.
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
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicBlacksRespEntity;

public class TopicBlacksAdapter extends HeaderFooterAdapter2<TopicBlacksRespEntity> {
    private BlackRemoveListener listener;

    public TopicBlacksAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(getContext(), R.layout.item_black_list, null);
        return new BlackViewHolder(root);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BlackViewHolder holder = (BlackViewHolder) viewHolder;

        // position is an index into the data list, not the adapter position that counts a header.
        final TopicBlacksRespEntity entity = getDataList().get(position);

        ImageLoader2.with(getContext())
                .load(entity.getUserPic()).into(holder.avatar);

        holder.nameText.setText(entity.getUserNickname());

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, remove taps are ignored.
                if (listener != null) {
                    listener.onRemoveClick(position, entity.getUserId());//解决黑名单操作的接口
                }
            }
        });

        // Only a sex of 1 is passed through as 1; every other value, including unknown ones, is
        // shown as 2.
        if (entity.getSex() == 1) {
            holder.sexAgeView.setSex(1);
        } else {
            holder.sexAgeView.setSex(2);
        }

        // Concatenating with an empty string turns the int age into text, so an age of 0 shows as
        // "0".
        holder.sexAgeView.setAge("" + entity.getAge());

        // root is the item view itself, so this covers the whole row; taps on the remove button go
        // to its own listener instead.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), entity.getUserId());
            }
        });
    }

    public void setListener(BlackRemoveListener listener) {
        this.listener = listener;
    }

    public class BlackViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public SexAgeView sexAgeView;
        public View root;
        public TextView nameText;
        public Button removeButton;

        public BlackViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View root) {
            this.root = root;

            avatar = (ImageView) root.findViewById(R.id.ivUserIcon);
            sexAgeView = (SexAgeView) root.findViewById(R.id.ivSexAge);
            nameText = (TextView) root.findViewById(R.id.tvUserName);
            removeButton = (Button) root.findViewById(R.id.btnRemove);
        }
    }

    public interface BlackRemoveListener {
        void onRemoveClick(int position, String id);//黑名单列表中的删除按钮
    }
}
