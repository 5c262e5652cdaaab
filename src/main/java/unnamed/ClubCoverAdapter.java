/*
 * Shows a club's cover images in a RecyclerView and ends the list with a default item that offers
 * to add another cover. setCovers resets the list to that default item and hands the covers to
 * addCovers, which inserts them ahead of it. addCovers drops the default item once the list grows
 * past MAX_COVER_COUNT. Each row shows either the add icon or the loaded cover, and reports taps
 * to the IClubCoverOperator with the item and its bind-time position. getClubCovers returns the
 * covers without the trailing default item.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.ui.impl.IClubCoverOperator;

import java.util.ArrayList;
import java.util.List;

public class ClubCoverAdapter extends HeaderFooterAdapter2<ClubInfo3.CoverItem> {

    private final IClubCoverOperator operator;

    private Context context;


    /**
     * Counts the default item too: the default item plus three covers fits, and a fourth cover
     * pushes the default item out.
     */
    public static final int MAX_COVER_COUNT = 4;

    public ClubCoverAdapter(Context context, IClubCoverOperator operator) {
        super(context);

        this.context = context;
        this.operator = operator;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_club_cover, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CoverViewHolder) holder).bindCover(getItem(position), position);
    }

    /**
     * The default item from createDefault goes in first, so that addCovers has an item to insert
     * before and the default ends up last.
     */
    public void setCovers(ArrayList<ClubInfo3.CoverItem> covers) {
        getDataList().clear();
        getDataList().add(ClubInfo3.CoverItem.createDefault());

        addCovers(covers);
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument changes nothing and skips the refresh. If the data list is empty,
     * nothing is inserted, but the adapter is still refreshed.
     */
    public void addCovers(ArrayList<ClubInfo3.CoverItem> covers) {
        if ((!ObjectUtils.isNull(covers)) && covers.size() != 0) {
            if (getDataList().size() >= 1) {
                // new covers go before the trailing "add" item
                getDataList().addAll(getDataList().size() - 1, covers);
                // Example: the default item plus three covers is size 4, so adding one more gives
                // 5, which is above 4. The element equal to a fresh default item, by CoverItem's
                // equality, is then removed.
                if (getDataList().size() > MAX_COVER_COUNT) {
                    getDataList().remove(ClubInfo3.CoverItem.createDefault());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a copy without the trailing type-1 "add" item. A list holding only that item yields
     * an empty copy.
     */
    public List<ClubInfo3.CoverItem> getClubCovers() {
        ArrayList<ClubInfo3.CoverItem> items = new ArrayList<>(getDataList());
        if (items.size() > 0 && 1 == items.get(items.size() - 1).getType())
            items.remove(items.size() - 1);
        return items;
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {

        private RoundImageViewByXfermode coverImage;
        private ImageView deleteIcon, addIcon;

        public CoverViewHolder(View view) {
            super(view);

            coverImage = (RoundImageViewByXfermode) view.findViewById(R.id.riv_club_cover);

            deleteIcon = (ImageView) view.findViewById(R.id.imv_club_cover_delete);
            addIcon = (ImageView) view.findViewById(R.id.imv_club_cover_add);
        }

        private void bindCover(final ClubInfo3.CoverItem cover, final int position) {
            // Both branches set the visibility of both the image and the add icon, because a
            // recycled holder may last have shown the other kind of item.
            if (1 == cover.getType()) {

                coverImage.setVisibility(View.GONE);
                addIcon.setVisibility(View.VISIBLE);

                addIcon.setImageResource(R.drawable.pic_add);
                addIcon.setBackgroundResource(R.drawable.bg_gray_radius_frame);
                addIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (operator != null) {
                            operator.operate(IClubCoverOperator.Operator.add, cover, position);
                        }
                    }
                });
            } else {

                coverImage.setVisibility(View.VISIBLE);
                addIcon.setVisibility(View.GONE);


                coverImage.setBackgroundResource(R.drawable.pic_null);
                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (operator != null) {
                            operator.operate(IClubCoverOperator.Operator.edit, cover, position);
                        }
                    }
                });
                // The cover address is formatted before loading, and pic_null stays set as the
                // background behind the image.
                ImageLoader2.loadImage(getContext(), ImageLoader2.formatUrl(cover.getCover()), coverImage);

            }

        }
    }

}
