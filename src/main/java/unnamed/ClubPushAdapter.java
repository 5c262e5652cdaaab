/*
 * Picks one of four row layouts for each list item, based on the item's own view type, and wraps
 * the inflated row in a holder. The base HeaderFooterAdapter2 keeps the item list. All four
 * layouts share the ClubPushHolder class. ClubPushListFragment creates this adapter and fills its
 * data list page by page.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ClubPushAdapter extends HeaderFooterAdapter2<ClubPushItem> {

    /**
     * These are the values getItemType passes through unchanged from each ClubPushItem, and
     * onCreateItemViewHolder switches on them.
     */
    interface ClubPushViewType {
        int VIEW_TYPE_MEET = 1;
        int VIEW_TYPE_CHARGE = 2;
        int VIEW_TYPE_LIVE = 5;
        int VIEW_TYPE_NEW_MESSAGE = 6;
    }


    public ClubPushAdapter(Context pContext) {
        super(pContext);
    }

    /**
     * Delegates to the item at this position, so the data alone decides which layout is inflated.
     */
    @Override
    public int getItemType(int position) {
        int viewType = getItem(position).getViewType();
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder = null;
        switch (viewType) {
            case ClubPushViewType.VIEW_TYPE_MEET:
                // Inflating with a null parent means the root's layout_width and layout_height
                // attributes are not applied, so RecyclerView gives the row default layout params.
                View meetView = LayoutInflater.from(getContext()).inflate(R.layout.item_club_push_meet, null);
                holder = new ClubPushHolder(meetView);
                break;
            case ClubPushViewType.VIEW_TYPE_CHARGE:
                View chargeView = LayoutInflater.from(getContext()).inflate(R.layout.item_club_push_charge, null);
                holder = new ClubPushHolder(chargeView);
                break;
            case ClubPushViewType.VIEW_TYPE_LIVE:
                View liveView = LayoutInflater.from(getContext()).inflate(R.layout.item_club_push_live, null);
                holder = new ClubPushHolder(liveView);
                break;
            case ClubPushViewType.VIEW_TYPE_NEW_MESSAGE:
                View newMsgView = LayoutInflater.from(getContext()).inflate(R.layout.item_club_push_new_message, null);
                holder = new ClubPushHolder(newMsgView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class ClubPushHolder extends BaseClubPushHolder {

        public ClubPushHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base holder from which the shared ClubPushHolder derives.
     */
    abstract class BaseClubPushHolder extends BaseViewHolder2 {

        private LinearLayout containerLayout;
        private TextView messageView;

        public BaseClubPushHolder(View itemView) {
            super(itemView);

        }
    }
}
