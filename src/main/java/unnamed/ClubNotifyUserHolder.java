/*
 * Binds a sender's avatar, name, sex/age badge and VIP icon inside an existing root view, finding
 * each view once by id in the constructor. bind does nothing for a null user. Otherwise it loads
 * the avatar, shows the age as text and sets the VIP image, and a tap on the info layout opens a
 * chat with the user's id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.module.club.ClubNotifyUserInfo;

public class ClubNotifyUserHolder {
    private ImageView avatarView;
    private TextView nameView;
    private SexAgeView sexAgeView;
    private ImageView vipView;

    private View rootView;

    public ClubNotifyUserHolder(View rootView) {
        this.rootView = rootView;
        bindViews();
    }

    private void bindViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.club_notify_detail_avatar);
        nameView = (TextView) rootView.findViewById(R.id.club_notify_detail_name);
        sexAgeView = (SexAgeView) rootView.findViewById(R.id.club_notify_detail_sex_age);
        vipView = (ImageView) rootView.findViewById(R.id.club_notify_detail_vip);
    }

    public void bind(final ClubNotifyUserInfo userInfo) {
        if (userInfo != null) {
            ImageLoader2.load(avatarView.getContext(), userInfo.getAvatar(), avatarView);
            nameView.setText(userInfo.getName());
            // The age is turned into text with String.valueOf because the badge's setAge takes a
            // String.
            sexAgeView.setAge(String.valueOf(userInfo.getAge()));
            sexAgeView.setSex(userInfo.getSex());

            int vipLevel = userInfo.getVipLevel();
            // Levels above 0 show the view, but only 1 and 2 set an image; for example, level 3
            // shows the view with whatever image it already holds.
            if (userInfo.getVipLevel() > 0) {
                vipView.setVisibility(View.VISIBLE);
                if (vipLevel == 1) {
                    vipView.setImageResource(R.drawable.pic_vip1);
                } else if (vipLevel == 2) {
                    vipView.setImageResource(R.drawable.pic_vip2);
                }
            } else {
                vipView.setVisibility(View.GONE);
            }

            // This layout is looked up at bind time rather than in bindViews, and it only gets a
            // listener when a user is present.
            rootView.findViewById(R.id.club_notify_info_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(v.getContext(), userInfo.getUserId());
                }
            });
        }
    }
}
