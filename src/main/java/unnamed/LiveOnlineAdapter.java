/*
 * Binds online users into list rows showing an avatar, a nickname, sex and age, wealth and anchor
 * level icons, and a VIP badge. bindItem fills one row from a UserEntity, and removeUser drops one
 * user and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.widget.SexAgeView;

public class LiveOnlineAdapter extends BaseRecyclerAdapter<UserEntity> {

    public LiveOnlineAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(LiveViewHolder holder, int position, UserEntity item) {
        ImageView userImage = holder.findView(R.id.user_img);
        TextView userName = holder.findView(R.id.tv_name);
        SexAgeView sexAgeView = holder.findView(R.id.sex_age_view);
        ImageView caifuImageView = holder.findView(R.id.img_caifu_level);
        ImageView zhuboImageView = holder.findView(R.id.img_zhub_level);
        ImageView vipImageView = holder.findView(R.id.iv_item_vip);
        // A null item returns before binding, so the recycled row keeps its old content.
        if (item == null || context == null) {
            return;
        }
        ImageLoader3.with(context).load(ImageUrlBuilder.avatarUrl(item.getPortrait())).dontAnimate()
                .transform(new AvatarTransform(context)).placeholder(R.mipmap.ic_head).into(userImage);
        userName.setText(item.getNickname());
        // Unlike the reminder list, sex and age are always set and never hidden here.
        sexAgeView.setAge(item.getAge());
        sexAgeView.setSex(item.getSex());

        // Level 0 hides the wealth icon. Each icon's visibility is reset on every bind so recycled
        // rows do not keep an old state.
        if (item.getLevel() == 0) {
            caifuImageView.setVisibility(View.GONE);
        } else {
            caifuImageView.setVisibility(View.VISIBLE);
            int code = LevelIconUtils.getCaifuLevelResource(item.getLevel());
            caifuImageView.setImageResource(code);
        }

        if (item.getZbLevel() == 0) {
            zhuboImageView.setVisibility(View.GONE);
        } else {
            zhuboImageView.setVisibility(View.VISIBLE);
            int code = LevelIconUtils.getZhuboLevelResource(item.getZbLevel());
            zhuboImageView.setImageResource(code);
        }

        // The badge is made visible first so that a row recycled from a non-VIP user shows it
        // again. Any value other than "1" or "2", including null, then hides it.
        vipImageView.setVisibility(View.VISIBLE);
        if ("1".equals(item.getVip())) {
            vipImageView.setBackgroundResource(R.mipmap.live_vip1);
        } else if ("2".equals(item.getVip())) {
            vipImageView.setBackgroundResource(R.mipmap.live_vip2);
        } else {
            vipImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.live_online_item;
    }

    /**
     * Removes the first element that UserEntity.equals matches, then refreshes the whole list.
     */
    public void removeUser(UserEntity user) {
        items.remove(user);
        notifyDataSetChanged();
    }

}
