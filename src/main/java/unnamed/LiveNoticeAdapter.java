/*
 * Binds reminder rows for users, each showing an avatar, a nickname, an optional sex and age view,
 * an optional anchor level icon and a checkbox. bindItem fills one row from a LiveUserEntity. The
 * checkbox forwards clicks, together with the item, to the listener registered through
 * setOnNoticeClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.widget.SexAgeView;

public class LiveNoticeAdapter extends BaseRecyclerAdapter<LiveUserEntity> {

    /**
     * When null, checkbox clicks reach no callback.
     */
    private OnNoticeClickListener noticeClickListener;

    public LiveNoticeAdapter(Context context) {
    	super(context);
    }

    @Override
    public void bindItem(LiveViewHolder holder, int position, final LiveUserEntity item) {
    	ImageView userImage = holder.findView(R.id.iv_item_live_msg_notice_head);
        // 用户名
        TextView userName = holder.findView(R.id.tv_item_live_msg_notice_name);
        // 用户性别和年龄
        SexAgeView sexAgeView = holder.findView(R.id.ll_item_live_msg_notice_sex_age);
        // 主播等级
        ImageView zhuboImageView = holder.findView(R.id.img_zhub_level);
        CheckBox checkBox = holder.findView(R.id.cb_item_live_msg_notice);
        // This returns after the views are looked up but before anything is bound. A null item
        // therefore leaves a recycled row showing its previous content.
        if (item == null || context == null) {
            return;
        }

        // 加载头像
        ImageLoader3.with(context)
                .load(ImageUrlBuilder.avatarUrl(item.getUserAvatar()))
                .centerCrop()
                .placeholder(R.mipmap.ic_head)
                .transform(new AvatarTransform(context))
                .dontAnimate()
                .into(userImage);
        userName.setText(item.getNickname());
        // Only sex codes 1 and 2 show the view. Any other code, such as 0, hides it, and the age
        // is not shown either.
        if (item.getSex() != 2 && item.getSex() != 1) {
            sexAgeView.setVisibility(View.GONE);
        } else {
            sexAgeView.setVisibility(View.VISIBLE);
            sexAgeView.setSex(item.getSex());
            sexAgeView.setAge(item.getAge());
        }
        // Level 0 means no anchor level and hides the icon. Any other level is mapped to a
        // drawable by LevelIconUtils.
        if (item.getZbLevel() == 0) {
            zhuboImageView.setVisibility(View.GONE);
        } else {
            zhuboImageView.setVisibility(View.VISIBLE);
            zhuboImageView.setImageResource(
                    LevelIconUtils.getZhuboLevelResource(item.getZbLevel()));
        }

        // The checked state follows isOnline on every bind, which also resets any state left over
        // from a recycled row.
        if (item.isOnline()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // A new listener is set on each bind, replacing the one from the row's previous item. The
        // callback receives item.getIsOn(), not the checkbox's checked state after the click.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeClickListener != null) {
                    noticeClickListener.onNoticeClick(item, item.getIsOn());
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.listitem_live_msg_notice;
    }



    /**
     * 设置提醒点击事件监听器
     */
    public void setOnNoticeClickListener(OnNoticeClickListener noticeClickListener) {
        this.noticeClickListener = noticeClickListener;
    }

    /**
     * 提醒点击事件监听器接口
     */
    public interface OnNoticeClickListener {
        /**
         * 当提醒按钮点击时触发
         *
         * @param item 用户
         * @param on   当前开关状态
         */
        void onNoticeClick(LiveUserEntity item, int on);

    }
}
