/*
 * Binds club members into list rows through HeaderFooterAdapter2's item callbacks:
 * onCreateItemViewHolder inflates one row layout for every view type, and onBindItemViewHolder
 * fills that row from the member at the position. Holders are reused for other members, so every
 * view the bind touches (avatar, role label, VIP badge) is set on both sides of each branch.
 * Tapping the avatar opens a chat with that member's user id.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;

public class ClubMemberAdapter2 extends HeaderFooterAdapter2<ClubMember>{

    public ClubMemberAdapter2(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_club_member_list, parent, false);
        return new ClubMemberHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder returns a ClubMemberHolder for every view
        // type.
        final ClubMemberHolder memberHolder=(ClubMemberHolder)holder;
        final ClubMember member=getItem(position);
        // A new listener is set on each bind and captures the final member, so a tap opens the
        // chat of the member now bound, not one from an earlier bind of this holder.
        memberHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatNavigator.openUserChat(getContext(),member.getUserId());
            }
        });

        // The default head picture is set before displayAvatar is called, so the image left from
        // the holder's previous member is replaced first.
        memberHolder.avatarView.setImageResource(
                com.obrania.R.drawable.pic_headsculptures);
        ImageLoader2.displayAvatar(
                getContext(),
                ImageLoader2.buildImageUrl(member.getUserPic()),
                memberHolder.avatarView);

        memberHolder.nameText.setText(
                member.getUserNickname());
        memberHolder.signText.setText(member.getSignature());
        // Only Admin and Manager get a visible label; every other result of fromCode hides it.
        ClubRole role = ClubRole.fromCode(
                member.getRole());
        if (role == ClubRole.Admin  ||
                role == ClubRole.Manager) {
            memberHolder.roleText.setText(
                    role.getRole());
            memberHolder.roleText.setVisibility(
                    View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so no old label is carried if a later bind
            // shows the view again.
            memberHolder.roleText.setText(null);
            memberHolder.roleText.setVisibility(
                    View.GONE);
        }

        // A VIP level above 2 shows the image with its picture cleared so a recycled holder shows
        // no previous badge.
        if(member.getVip()>0){
            memberHolder.vipImage.setVisibility(View.VISIBLE);
            if(1 == member.getVip()){
                memberHolder.vipImage.setImageResource(R.drawable.pic_vip1);
            }else if(2 == member.getVip()){
                memberHolder.vipImage.setImageResource(R.drawable.pic_vip2);
            }else{
                memberHolder.vipImage.setImageDrawable(null);
            }
        }else{
            memberHolder.vipImage.setVisibility(View.GONE);
        }
    }

    /**
     * The field initializers run right after super(itemView) returns, so each view is looked up
     * once per holder, after the base constructor has run.
     */
    class ClubMemberHolder extends BaseViewHolder2{
        private RoundImageViewByXfermode avatarView = (RoundImageViewByXfermode) findView(
                R.id.club_member_avatar);
        private TextView nameText = (TextView) findView(
                R.id.club_member_name);
        private TextView roleText = (TextView) findView(
                R.id.club_member_role);
        private TextView signText = (TextView) findView(
                R.id.club_member_sign);
        private ImageView vipImage = (ImageView) findView(
                R.id.club_member_vip);
        public ClubMemberHolder(View itemView) {
            super(itemView);
        }
    }
}
