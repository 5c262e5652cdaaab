/*
 * Binds cinema entries into rows that show the name, distance, price, an optional new-user price
 * and the address. Each view holder watches its own row's pre-draw passes while the row is
 * attached. It copies the measured height into the adapter-wide itemHeight, which getLayoutResId
 * returns. Until a row has drawn, that value stays 0. Holders are inflated once and filled again
 * from getDataList() on every bind.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.dao.CinemaInfo;

import java.util.List;

public class CinemaListAdapter extends BaseListAdapter2<CinemaInfo> {

    private LayoutInflater inflater;
    /**
     * One value shared by every holder. Pre-draw callbacks on the UI thread write it, and
     * getLayoutResId reads it.
     */
    private int itemHeight;

    public CinemaListAdapter(Context context, List<CinemaInfo> cinemaInfos) {
        super(context, cinemaInfos);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cinema, parent, false);
        CinemaViewHolder cinemaViewHolder = new CinemaViewHolder(view);
        return cinemaViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CinemaViewHolder cinemaViewHolder = (CinemaViewHolder) holder;
        CinemaInfo info = getDataList().get(position);
        cinemaViewHolder.cinemaName.setText(info.getName());
        // The distance is divided by 1000 as a float before the "km" suffix is added, so 2350 is
        // shown as "2.35km" and 800 as "0.8km".
        cinemaViewHolder.distanceText.setText(info.getDistance() / 1000f + "km");
        // The money string resource and the price are joined with no separator between them.
        cinemaViewHolder.priceText.setText(getContext().getResources().getString(R.string.money) +
                info.getPrice());
        // The else branch hides the view again. This is needed because holders are reused, and a
        // recycled row may have shown a new-user price for an earlier cinema.
        if (info.getNewuser_price() > 0) {
            cinemaViewHolder.newUserPriceText.setVisibility(View.VISIBLE);
            cinemaViewHolder.newUserPriceText.setText("新用户" + info.getNewuser_price());
        } else {
            cinemaViewHolder.newUserPriceText.setVisibility(View.GONE);
        }
        cinemaViewHolder.addressText.setText(info.getAddress());
    }

    @Override
    public int getLayoutResId() {
        // Returns a height in pixels from the last drawn row, not a layout id. It is 0 until some
        // row has passed a pre-draw.
        return itemHeight;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    class CinemaViewHolder extends RecyclerView.ViewHolder {
        public TextView cinemaName;
        public TextView seatText;
        public TextView groupBuyingText;
        public TextView distanceText;
        public TextView priceText;
        public TextView newUserPriceText;
        public TextView addressText;

        public CinemaViewHolder(final View itemView) {
            super(itemView);
            bindViews(itemView);

            // The listener stays registered while the row is attached and runs before every frame,
            // so itemHeight always holds the height of whichever row drew last.
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = itemView.getMeasuredHeight();
                    // Returning true lets the frame draw as normal.
                    return true;
                }
            };
            // The listener is registered on attach and removed on detach. This keeps one
            // registration per attached row and stops a detached row from writing itemHeight.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            });
        }

        private void bindViews(View itemView) {
            cinemaName = (TextView) itemView.findViewById(R.id.tvCinemaName);
            seatText = (TextView) itemView.findViewById(R.id.tvSeat);
            groupBuyingText = (TextView) itemView.findViewById(R.id.tvGroupBuying);
            distanceText = (TextView) itemView.findViewById(R.id.tvDistance);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            newUserPriceText = (TextView) itemView.findViewById(R.id.tvNewUserPrice);
            addressText = (TextView) itemView.findViewById(R.id.tvAddress);
        }
    }
}
