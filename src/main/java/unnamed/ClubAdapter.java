/*
 * Binds a list of club entries into RecyclerView rows, each showing logo, level badge, name,
 * member count, distance, manifesto and a wrapped row of colored tag chips. The base adapter asks
 * onCreateItemViewHolder for a holder built from the club item layout. onBindItemViewHolder then
 * looks up the entity at the given position in getDataList() and hands it to
 * ClubViewHolder.bindData. bindData rebuilds the tag chips through createTagView on each bind and
 * installs a row click that opens the club's main fragment with its id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

public class ClubAdapter extends HeaderFooterAdapter2<ClubListItemRespEntity> {

    public ClubAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        // The view is inflated with a null parent, so the layout root's own layout params are not
        // resolved against the RecyclerView; the holder looks up its child views once here.
        View itemView = View.inflate(getContext(), R.layout.item_club, null);
        RecyclerView.ViewHolder vh = new ClubViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClubViewHolder vh = (ClubViewHolder) holder;
        // The position passed in is used as-is to index getDataList().
        ClubListItemRespEntity entity = getDataList().get(position);
        vh.bindData(entity);
    }

    /**
     * Caches the row's child views once per inflated row, so later binds only reset their content.
     */
    class ClubViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView, levelView;
        private TextView nameView, memberCountView,distanceView, manifestoView;
        private FlowLayout tagLayout;

        public ClubViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.imv_club_icon);
            nameView = (TextView) itemView.findViewById(R.id.txv_club_name);
            memberCountView = (TextView) itemView.findViewById(R.id.txv_club_count);
            manifestoView = (TextView) itemView.findViewById(R.id.txv_club_content);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flow_club_catagory);
            levelView = (ImageView)itemView.findViewById(R.id.imv_club_level);
            distanceView = (TextView)itemView.findViewById(R.id.txv_club_distance);
        }

        public void bindData(final ClubListItemRespEntity entity) {
            // A null entity leaves the row exactly as it was last bound, including its old click
            // listener.
            if (!ObjectUtils.isNull(entity)) {
                // The logo URL gets the !s1 suffix appended before loading, while the level
                // picture URL is passed as given.
                ImageLoader2.loadThumbnail(getContext(),entity.getLogo()+"!s1",logoView);
                ImageLoader2.loadImage(getContext(),entity.getLevelPic(),levelView);
                nameView.setText(entity.getName());
                memberCountView.setText(entity.getMemberNum()+"人");
                distanceView.setText(entity.getDistance());
                manifestoView.setText(entity.getManifesto());
                // Holders are recycled, so the previous club's chips must be removed before adding
                // new ones, or they would pile up across binds.
                tagLayout.removeAllViews();
                tagLayout.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                tagLayout.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                float cornerRadius = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2);
                // RoundRectShape takes eight values, an x and a y radius for each of the four
                // corners; all are the same bdp_2 size, and one array is shared by all chips of
                // this row.
                float[] cornerRadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius};
                // getTagList() must be non-null; an empty list leaves the flow layout with no
                // chips.
                for (int i = 0; i < entity.getTagList().size(); i++) {
                    MarginLayoutParams params = new MarginLayoutParams(
                            MarginLayoutParams.WRAP_CONTENT,
                            MarginLayoutParams.WRAP_CONTENT);
                    ClubTagEntity tag = entity.getTagList().get(i);
                    TextView tagView = createTagView(tag, cornerRadii);
                    tagLayout.addView(tagView,params);
                }

                // The listener is set again on every bind so it captures the entity now shown; it
                // passes the club id under CLUB_ID to the club main fragment started through
                // TopicHomeActivity.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CLUB_ID",entity.getClubId());
                        TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(),
                                bundle);
                    }
                });
            }
        }
        /**
         * Builds one chip: white 9dp single-line text centered on a filled, anti-aliased rounded
         * background whose color comes from the tag's color string via TextHelper.parseColor.
         */
        private TextView createTagView(ClubTagEntity entity,float[] cornerRadii){
            TextView tagView = new TextView(getContext());
            tagView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tagView.setMinWidth(getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_30));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tagView.setMaxLines(1);
            tagView.setTextColor(Color.WHITE);

            int hSize = getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_4);
            int vSize = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2);
            tagView.setPadding(hSize, vSize, hSize, vSize);
            RoundRectShape round = new RoundRectShape(cornerRadii, null, null);
            ShapeDrawable background = new ShapeDrawable();
            background.setShape(round);
            background.getPaint().setColor(TextHelper.parseColor(entity.getColor()));
            background.getPaint().setStyle(Paint.Style.FILL);
            background.getPaint().setAntiAlias(true);
            tagView.setBackground(background);

            if(!TextUtils.isEmpty(entity.getTagName())) {
                // Names over five characters are cut to five and followed by an ellipsis, so a
                // seven-character name shows its first five characters then three dots; an empty
                // or null name leaves the new chip without text.
                int shownLength = entity.getTagName().length() > 5 ? 5 : entity.getTagName().length();
                String tagText = entity.getTagName().length() > 5 ? entity.getTagName().
                        subSequence(0, shownLength) + "..." : entity.getTagName();
                tagView.setText(tagText);
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return tagView;
        }

    }
}
