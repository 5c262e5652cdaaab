/*
 * Shows recommended users from a FriendRequestPage as rows that hold only an avatar. Tapping a row
 * opens a chat with that user through ChatNavigator.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

public class NewFriendBetaAdapter extends HeaderFooterAdapter2<FriendRequestPage.RecommendUser> {

    public NewFriendBetaAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_new_friend_beta_request, parent, false);
        BetaRequestViewHolder viewHolder = new BetaRequestViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BetaRequestViewHolder viewHolder = (BetaRequestViewHolder) holder;
        final FriendRequestPage.RecommendUser user = getItem(position);
        // The default head picture is set first, so a reused row does not keep the previous user's
        // avatar while the new one loads.
        viewHolder.userIcon.setImageResource(com.obrania.R.drawable.pic_headsculptures);
        // The raw picture URL with the fixed "!s1" suffix is loaded, without the formatUrl step
        // the other adapters use.
        ImageLoader2.displayImage(getContext(), user.getUserPic() + "!s1", viewHolder.userIcon);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is captured on each bind, so the listener of a reused row opens the
                // user currently bound to it.
                ChatNavigator.openUserChat(getContext(),user.getUserId());
            }
        });
    }

    class BetaRequestViewHolder extends RecyclerView.ViewHolder{

        private ImageView userIcon;


        public BetaRequestViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.imv_user_icon);
        }
    }
}
