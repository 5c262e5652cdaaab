/*
 * Holds the views of one club member row and fills them from a ClubMemberRespEntity in bind. The
 * check box and manage button are public and bind leaves them untouched, so whatever creates the
 * holder controls their state.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;

import java.util.ArrayList;
import java.util.List;

public class ClubMemberViewHolder extends BaseViewHolder2 {

    private TextView nameView, roleView, signView;
    private RoundImageViewByXfermode avatarView;
    private ImageView vipView;
    public CheckedTextView checkBox;
    public Button manageButton;

    private ClubMemberConfig config;
    private List<ClubMemberRespEntity> members = new ArrayList<>();

    public ClubMemberViewHolder(View view) {
        super(view);
        avatarView = (RoundImageViewByXfermode) findView(R.id.club_member_avatar);
        nameView = (TextView) findView(R.id.club_member_name);
        roleView = (TextView) findView(R.id.club_member_role);
        signView = (TextView) findView(R.id.club_member_sign);
        vipView = (ImageView) findView(R.id.club_member_vip);
        checkBox = (CheckedTextView) findView(R.id.club_member_check);
        manageButton = (Button) findView(R.id.club_member_manage);
    }

    public void bind(final ClubMemberRespEntity entity) {

        // The placeholder is set first, so a recycled row shows it rather than the previous
        // member's picture until the loader replaces it.
        avatarView.setImageResource(R.mipmap.pic_headsculptures);
        ImageLoader2.load(itemView.getContext(), entity.getUserPic(), avatarView);

        String clubName = entity.getClubNickname();
        // The club nickname wins when non-empty; otherwise the account nickname is shown.
        nameView.setText(!TextUtils.isEmpty(clubName) ? entity.getClubNickname() : entity.getUserNickname());
        roleView.setText(entity.getLevelName());
        String colorHex = entity.getLevelNameColor();
        // The tag background takes the level colour, or the fixed fallback hex when the entity has
        // none.
        roleView.setBackground(ClubUtils.createTagDrawable(roleView.getContext(), TextUtils.isEmpty(colorHex) ? "#ffa800" : colorHex));

        signView.setText(entity.getSignature());

        // Values 1 and 2 pick their badges; any other positive value shows the badge view with
        // whatever image it last held.
        if (entity.getVip() > 0) {
            vipView.setVisibility(View.VISIBLE);
            if (1 == entity.getVip()) {
                vipView.setImageResource(R.drawable.pic_vip1);
            } else if (2 == entity.getVip()) {
                vipView.setImageResource(R.drawable.pic_vip2);
            }
        } else {
            vipView.setVisibility(View.GONE);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity is captured per bind, so a recycled row opens a chat with its newest
                // member.
                ChatNavigator.openUserChat(itemView.getContext(), entity.getUserId());
            }
        });
    }

    public ClubMemberConfig getConfig() {
        return config;
    }
}
