/*
 * Binds room manager (UserEntity) rows with avatar, name, age and sex, a VIP badge and the
 * signature. removeManager drops a user from the list and redraws it. The avatar URL comes from
 * ImageUrlBuilder.buildAvatarUrl applied to the portrait field and is loaded by Glide with an
 * avatar transform and a head placeholder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrania.R;
import com.obrania.widget.SexAgeView;

/**
 * 房管员adapter
 */
public class LiveManagerAdapter extends BaseRecyclerAdapter<UserEntity> {


    public LiveManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(LiveViewHolder holder, final int position, final UserEntity entity) {
        ImageView userIconImageView = (ImageView) holder.findView(R.id.user_img);
        TextView nameTextView = (TextView) holder.findView(R.id.tv_name);
        SexAgeView sexAgeView = (SexAgeView) holder.findView(R.id.sex_age_view);
        TextView contentTextView = (TextView) holder.findView(R.id.tv_desc);
        ImageView vipImageView = (ImageView) holder.findView(R.id.iv_item_vip);

        // With a null entity or context, the row keeps whatever a recycled view last showed.
        if (entity != null && context != null) {
            Glide.with(context)
                    .load(ImageUrlBuilder.buildAvatarUrl(entity.getPortrait()))
                    .crossFade()
                    .transform(new AvatarTransform(context))
                    .placeholder(R.mipmap.ic_head)
                    .into(userIconImageView);
            nameTextView.setText(entity.getNickname());

            sexAgeView.setAge(entity.getAge());
            sexAgeView.setSex(entity.getSex());
            vipImageView.setVisibility(View.VISIBLE);
            // Here vip is a string: "1" and "2" choose badges, and any other value, including
            // null, hides the view. The view is made visible first in case a recycled row hid it.
            if ("1".equals(entity.getVip())) {
                vipImageView.setBackgroundResource(R.mipmap.live_vip1);
            } else if ("2".equals(entity.getVip())) {
                vipImageView.setBackgroundResource(R.mipmap.live_vip2);
            } else {
                vipImageView.setVisibility(View.GONE);
            }
            contentTextView.setText(entity.getSigner());
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_manager_item;
    }

    /**
     * 删除经理
     * @param entity 被删除的用户对象
     */
    public void removeManager(UserEntity entity) {
        // Removes the first item equal to entity, using the list's equality, then redraws every
        // row.
        items.remove(entity);
        notifyDataSetChanged();
    }
}
