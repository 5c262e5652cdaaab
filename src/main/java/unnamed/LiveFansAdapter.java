/*
 * Binds fan entries (RoomMember) into rows: an avatar loaded through Glide with an avatar
 * transform and head placeholder, then name, age and sex, wealth and host level badges, a VIP
 * badge and the signature. Each bind refreshes every one of these views, so a recycled row shows
 * the current member's badges. The exception is a null entity or context, where the row is left as
 * last bound.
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
 * 粉丝列表适配器.
 */
public class LiveFansAdapter extends BaseRecyclerAdapter<RoomMember> {
    public LiveFansAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(LiveViewHolder holder, final int position, final RoomMember entity) {
        ImageView userIconImageView = (ImageView) holder.findView(R.id.user_img);
        TextView nameTextView = (TextView) holder.findView(R.id.tv_name);
        SexAgeView sexAgeView = (SexAgeView) holder.findView(R.id.sex_age_view);
        ImageView caifuLevelImageView = (ImageView) holder.findView(R.id.img_caifu_level);
        ImageView zbLevelImageView = (ImageView) holder.findView(R.id.img_zhub_level);
        ImageView vipImageView = (ImageView) holder.findView(R.id.iv_vip);
        TextView contentTextView = (TextView) holder.findView(R.id.tv_desc);

        // Glide needs a context, so without one nothing in the row is updated.
        if (entity != null && context != null) {
            Glide.with(context)
                    .load(entity.getUserAvatar())
                    .crossFade()
                    .transform(new AvatarTransform(context))
                    .placeholder(R.mipmap.ic_head)
                    .into(userIconImageView);
            nameTextView.setText(entity.getNickname());

            // Age and sex go to the same SexAgeView: age here, and sex after the level badges.
            sexAgeView.setAge(entity.getAge());

            // A level of 0 hides the badge. Any other value is looked up in LevelIconUtils.
            if (entity.getLevel() == 0) {
                caifuLevelImageView.setVisibility(View.GONE);
            } else {
                caifuLevelImageView.setVisibility(View.VISIBLE);
                caifuLevelImageView.setImageResource(LevelIconUtils
                        .getCaifuLevelResource(entity.getLevel()));
            }
            // The host badge follows the same rule as the wealth badge but uses the host level
            // table.
            if (entity.getZbLevel() == 0) {
                zbLevelImageView.setVisibility(View.GONE);
            } else {
                zbLevelImageView.setVisibility(View.VISIBLE);
                zbLevelImageView.setImageResource(LevelIconUtils
                        .getZhuboLevelResource(entity.getZbLevel()));
            }
            sexAgeView.setSex(entity.getSex());
            // The badge is made visible first because a recycled row may have hidden it. A vip
            // value of 1 or 2 picks its badge, and any other value, such as 0, hides it again.
            vipImageView.setVisibility(View.VISIBLE);
            if (1 == entity.getVip()) {
                vipImageView.setBackgroundResource(R.mipmap.live_vip1);
            } else if (2 == entity.getVip()) {
                vipImageView.setBackgroundResource(R.mipmap.live_vip2);
            } else {
                vipImageView.setVisibility(View.GONE);
            }

            contentTextView.setText(entity.getSigner());
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_fans_item;
    }
}
