/*
 * Lists the user's interest clubs as a mix of section headers and club rows, where each entity's
 * own getViewType decides which it is. getItemType forwards that value, onCreateItemViewHolder
 * builds a HoverHolder or a ClubItemHolder from it, and onBindItemViewHolder hands the entity to
 * whichever holder was built through the shared ClubMineBinder interface. Tapping a club row opens
 * the club main screen with the club id in a bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubMineRespEntity.InterestClubMineEntity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

public class InterestClubMineAdapter extends HeaderFooterAdapter2<InterestClubMineEntity> {

    public InterestClubMineAdapter(Context con) {
        super(con);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        // view type 1 is the section header
        if (viewType == 1) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_club_mine_hover,
                    parent, false);
            holder = new HoverHolder(v);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_club_mine_item,
                    parent, false);
            holder = new ClubItemHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder classes implement ClubMineBinder, so this cast works for every holder this
        // adapter creates; an exception thrown while binding is printed, and the row keeps
        // whatever was set before it.
        ClubMineBinder binder = (ClubMineBinder) holder;
        try {
            binder.bind(getItem(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemType(int position) {
        // The type comes straight from the data, and any value other than 1 yields a club row, so
        // an entity with an unexpected type is still shown as a club.
        return getItem(position).getViewType();
    }

    /**
     * Lets onBindItemViewHolder fill either holder kind without checking its class.
     */
    interface ClubMineBinder {
        void bind(InterestClubMineEntity entity, int position);
    }

    class HoverHolder extends RecyclerView.ViewHolder implements ClubMineBinder {
        private TextView hoverText;

        public HoverHolder(View itemView) {
            super(itemView);
            hoverText = (TextView) itemView.findViewById(R.id.txv_item_interest_club_mine_hover);
        }

        @Override
        public void bind(InterestClubMineEntity entity, int position) {
            hoverText.setText(entity.getViewString());
        }
    }

    class ClubItemHolder extends RecyclerView.ViewHolder implements ClubMineBinder {
        private ImageView iconImage;
        private TextView nameText;

        public ClubItemHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView)itemView.findViewById(R.id.imv_item_interest_club_mine_icon);
            nameText = (TextView)itemView.findViewById(R.id.txv_item_interest_club_mine_name);
        }

        @Override
        public void bind(final InterestClubMineEntity entity, int position) {
            // The "!s1" suffix is appended directly to the logo path, without going through a URL
            // builder.
            ImageLoader2.displayImage(getContext(), entity.getLogo() + "!s1", iconImage);
            nameText.setText(entity.getName());

            // A new listener is set on each bind and captures this entity, so the club id sent is
            // that of the row's current data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    // The club id goes under the "CLUB_ID" key to TopicHomeActivity, which is
                    // given ClubMainFragment's class name as the screen to host.
                    bundle.putString("CLUB_ID",entity.getClubId());
                    TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(),bundle);
                }
            });
        }
    }

}
