/*
 * Builds the club discovery list in a RecyclerView from a single entity type, whose view type
 * picks one of three rows: a heading, a more row, or a club card. The more row opens the full club
 * list. Each holder implements the shared binder interface, so binding casts once and delegates.
 * Any exception thrown while binding is caught and printed, so one bad item does not stop the
 * list. Club cards load their logo and level image, fill in name, distance and manifesto, and
 * rebuild up to five colored tag labels on every bind.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubDiscoveryRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

public class InterestClubDiscoveryAdapter extends HeaderFooterAdapter2<InterestClubDiscoveryRespEntity.InterestClubEntity> {
    public InterestClubDiscoveryAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1 is a heading and type 2 the more row; every other value becomes a club card.
        switch (viewType) {
            case 1:
                View hoverView = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_club_discovery_hover, parent, false);
                viewHolder = new HoverViewHolder(hoverView);
                break;

            case 2:
                View moreView = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_club_discovery_more, parent, false);
                viewHolder = new MoreViewHolder(moreView);
                break;

            default:
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_club_discovery, parent, false);
                viewHolder = new ClubViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemType(int position) {
        // Each entity carries its own view type, so the order of the data alone arranges headings,
        // cards and more rows.
        return getItem(position).getViewType();
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewBinder binder = (ViewBinder) viewHolder;
        // If bind throws partway, the row stays partly filled and may still show fields from the
        // item it held before recycling.
        try {
            binder.bind(getItem(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class HoverViewHolder extends RecyclerView.ViewHolder implements ViewBinder {

        private TextView textView;

        public HoverViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.txv_headview_interest_club_discovery_hover);
        }

        @Override
        public void bind(InterestClubDiscoveryRespEntity.InterestClubEntity entity, int position) {
            // Heading rows show only the view string and get no click listener.
            textView.setText(entity.getViewString());
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder implements ViewBinder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(InterestClubDiscoveryRespEntity.InterestClubEntity entity, int position) {
            // The more row ignores its entity; a click opens the discovery list fragment with no
            // arguments.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContainerActivity.start(getContext(), ClubDiscoveryListFragment.class);
                }
            });
        }
    }

    class ClubViewHolder extends RecyclerView.ViewHolder implements ViewBinder {

        private ImageView iconView;
        private ImageView levelView;
        private TextView nameView;
        private TextView distanceView;
        private TextView manifestoView;
        private FlowLayout tagLayout;

        public ClubViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imv_club_item_discovery_icon);
            levelView = (ImageView) itemView.findViewById(R.id.imv_club_item_discovery_level);
            nameView = (TextView) itemView.findViewById(R.id.txv_club_item_discovery_name);
            distanceView = (TextView) itemView.findViewById(R.id.txv_club_item_discovery_distance);
            manifestoView = (TextView) itemView.findViewById(R.id.txv_club_item_discovery_manifesto);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.fl_club_item_discovery_flowlayout);
        }

        @Override
        public void bind(final InterestClubDiscoveryRespEntity.InterestClubEntity entity, int position) {
            // Set again on each bind so a recycled card opens the club it now shows, passing its
            // id as CLUB_ID.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CLUB_ID", entity.getClubId());
                    TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(), bundle);
                }
            });

            // The logo goes through ImageLoader2.buildImageUrl first, while the level picture is
            // passed as given.
            ImageLoader2.loadImage(getContext(), ImageLoader2.buildImageUrl(entity.getLogo()), iconView);
            ImageLoader2.loadImage(getContext(), entity.getLevelPic(), levelView);
            nameView.setText(entity.getName());
            distanceView.setText(entity.getDistance());
            manifestoView.setText(entity.getManifesto());

            // Clearing first stops tags from a previously bound club from piling up on a recycled
            // card.
            tagLayout.removeAllViews();
            // One 2 dp radius is shared by all tags of this card; RoundRectShape takes eight
            // values, an x and a y radius for each of the four corners.
            final float rectAngle = ScreenUtil.dpToPx(getContext(), 2);
            float[] outerR = new float[]{rectAngle, rectAngle, rectAngle, rectAngle, rectAngle, rectAngle, rectAngle, rectAngle};
            if (entity.getTagList() != null) {
                // At most five tags are shown, e.g. a club with eight tags shows only its first
                // five.
                for (int i = 0; i < entity.getTagList().size() && i < 5; i++) {
                    ClubTagEntity tagEntity = entity.getTagList().get(i);
                    // Each tag is 14 dp high and as wide as its text, and every tag after the
                    // first gets a 5 dp left gap.
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(getContext(), 14));
                    if (i > 0) {
                        params.leftMargin = ScreenUtil.dpToPx(getContext(), 5);
                    }
                    tagLayout.addView(createTagView(tagEntity, outerR), params);
                }
            }
        }

        /**
         * Makes one pill-shaped label: centered, single-line white 9 dp text on a filled rounded
         * shape in the tag's color, at least 30 dp wide.
         */
        private TextView createTagView(ClubTagEntity tagEntity, float[] outerR) {
            TextView tagView = new TextView(getContext());
            tagView.setGravity(Gravity.CENTER);
            tagView.setMinWidth(ScreenUtil.dpToPx(getContext(), 30));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tagView.setMaxLines(1);
            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.setShape(rr);
            int padding = ScreenUtil.dpToPx(getContext(), 3);
            // Once the drawable is set as the background, the view takes this padding, giving 3 dp
            // on the left and right.
            drawable.setPadding(padding, 0, padding, 0);
            drawable.getPaint().setColor(TextHelper.parseColor(tagEntity.getColor()));
            drawable.getPaint().setStyle(Paint.Style.FILL);
            drawable.getPaint().setAntiAlias(true);
            tagView.setBackground(drawable);

            tagView.setTextColor(Color.WHITE);
            if (!TextUtils.isEmpty(tagEntity.getTagName())) {
                // Names longer than five characters are cut to five and followed by three dots,
                // e.g. a seven-character name shows its first five. An empty or null name leaves
                // the text unset.
                tagView.setText(tagEntity.getTagName().length() <= 5 ? tagEntity.getTagName() : (tagEntity.getTagName().subSequence(0, 5) + "..."));
            }
            return tagView;
        }
    }

    /**
     * Shared bind entry for the three holders.
     */
    interface ViewBinder {
        void bind(InterestClubDiscoveryRespEntity.InterestClubEntity entity, int position);
    }
}
