/*
 * Binds club search results to a RecyclerView, one row per club showing its logo, level picture,
 * member count, name, manifesto and a flow of colored tag chips. The base class calls the item
 * hooks, and the holder's bind fills the row; the tag flow is cleared and rebuilt on every bind,
 * with createTagView making one chip per tag. The keyword passed to setKeyword is shared state
 * that bind reads, and the first match of it in the name and in the manifesto is drawn in a
 * highlight color. setKeyword does not refresh rows, so the list must be rebound after it is
 * called for the highlights to change. Tapping a row starts TopicHomeActivity with the
 * ClubMainFragment class name and a bundle holding the club's id under "CLUB_ID".
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IClubSearchOperate;

public class ClubSearchAdapter2 extends HeaderFooterAdapter2<ClubListItemRespEntity> {

    /**
     * A null or empty keyword turns highlighting off. It is read only when a row binds.
     */
    private String keyword;
    private final IClubSearchOperate clubSearchOperate;

    public ClubSearchAdapter2(Context context, IClubSearchOperate searchOperate) {
        super(context);
        clubSearchOperate = searchOperate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(getContext(), R.layout.item_club_search, null);
        ClubItemHolder holder = new ClubItemHolder(convertView);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClubItemHolder itemHolder = (ClubItemHolder) holder;
        // The position indexes getDataList() directly, so the base class hands over an item index
        // rather than an adapter position that counts a header.
        ClubListItemRespEntity clubListItemRespEntity = getDataList().get(position);
        itemHolder.bind(clubListItemRespEntity, position);
    }

    //设置标签样式
    private TextView createTagView(final ClubTagEntity clubTagEntity, float[] cornerRadii,final int position) {
        // Builds one chip: a centered single-line TextView with white 9dip text, a minimum width
        // and padding taken from dimension resources, and a filled, anti-aliased rounded
        // background. cornerRadii must hold eight values, an x and y radius for each corner,
        // because RoundRectShape reads them in pairs.
        TextView tagView = new TextView(getContext());
        tagView.setGravity(Gravity.CENTER);
        tagView.setMinWidth(getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_30));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
        tagView.setMaxLines(1);
        tagView.setTextColor(Color.WHITE);
        tagView.setPadding(getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_4),
                getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2),
                getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_4),
                getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2));

        // The null inset and inner radii give a solid rounded rectangle with no hollow center.
        RoundRectShape roundRectShape = new RoundRectShape(cornerRadii,null,null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(roundRectShape);
        // The fill is the tag's color string as converted by TextHelper.parseColor.
        shapeDrawable.getPaint().setColor(TextHelper.parseColor(clubTagEntity.getColor()));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setAntiAlias(true);
        tagView.setBackground(shapeDrawable);


        // With a null or empty tag name no text is set, so the chip shows only its background at
        // the minimum width.
        if(!TextUtils.isEmpty(clubTagEntity.getTagName())){

            // Names longer than five characters are cut to five and "..." is added. For example,
            // the seven-character name "ABCDEFG" shows "ABCDE...", while "ABCDE" shows unchanged.
            tagView.setText(clubTagEntity.getTagName().length()<=5 ? clubTagEntity.getTagName() : clubTagEntity.getTagName().subSequence(0,5)+"...");
        }

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isEmpty(clubSearchOperate)) {
                }
            }
        });
        return tagView;
    }

    /**
     * Kept as an inner class so that bind can read the adapter's keyword and context.
     */
    class ClubItemHolder extends RecyclerView.ViewHolder {
        private ImageView clubIconView;
        private TextView clubNameView;
        private TextView clubCountView;
        private TextView clubContentView;
        private FlowLayout categoryFlow;
        private ImageView clubLevelView;
        private TextView blockNameView;

        public ClubItemHolder(View itemView) {

            super(itemView);
            blockNameView = (TextView) itemView.findViewById(R.id.txv_block_name);
            clubIconView = (ImageView) itemView.findViewById(R.id.imv_club_icon);
            clubNameView = (TextView) itemView.findViewById(R.id.txv_club_name);
            clubCountView = (TextView) itemView.findViewById(R.id.txv_club_count);
            clubContentView = (TextView) itemView.findViewById(R.id.txv_club_content);
            categoryFlow = (FlowLayout) itemView.findViewById(R.id.flow_club_catagory);
            clubLevelView = (ImageView) itemView.findViewById(R.id.imv_club_level);
        }

        public void bind(final ClubListItemRespEntity entity, int position) {
            // A null entity skips the whole bind.
            if (!ObjectUtils.isEmpty(entity)) {
                // A fixed suffix is appended to the logo URL before the icon is loaded.
                ImageLoader2.loadIcon(getContext(), entity.getLogo() + "!s1", clubIconView);
                ImageLoader2.loadImage(getContext(), entity.getLevelPic(), clubLevelView);
                clubCountView.setText(entity.getMemberNum() + "人");
                // The contains check guarantees that indexOf returns at least 0, so the span range
                // is valid. For example, the name "Tennis Club" with keyword "Club" gives
                // findIndex 7 and a span of 7 to 11.
                if(!TextUtils.isEmpty(keyword) && ObjectUtils.isNotEmpty(entity.getName()) && entity.getName().contains(keyword)){
                    String clubNameText = entity.getName();
                    int findIndex = clubNameText.indexOf(keyword);
                    SpannableString clubNameSp = SpanUtils.withForegroundColor(clubNameText,findIndex,findIndex+keyword.length(),getContext().getResources().getColor(R.color.color_ffF6060F));
                    clubNameView.setText(clubNameSp);
                }else{
                    clubNameView.setText(entity.getName());
                }
                // The manifesto uses the same rule as the name: only the first occurrence is
                // colored, and the text is set plain when the keyword is empty or not found.
                if(!TextUtils.isEmpty(keyword) && ObjectUtils.isNotEmpty(entity.getManifesto()) && entity.getManifesto().contains(keyword)){
                    String clubContentText = entity.getManifesto();
                    int findIndex = clubContentText.indexOf(keyword);
                    SpannableString clubContentSp = SpanUtils.withForegroundColor(clubContentText,findIndex,findIndex+keyword.length(),getContext().getResources().getColor(R.color.color_ffF6060F));
                    clubContentView.setText(clubContentSp);
                }else{
                    clubContentView.setText(entity.getManifesto());
                }
                // Holders are recycled, so the old chips must be removed first. Without this, tags
                // from earlier rows would pile up.
                categoryFlow.removeAllViews();
                categoryFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                categoryFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                // One dimension value is used for all eight radii, so every corner is rounded the
                // same way.
                float radius =  getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2);
                float[] roundRadius = {radius,radius,radius,radius,radius,radius,radius,radius};
                // getTagList() is read on each pass and must not be null. Each chip gets its own
                // wrap-content MarginLayoutParams.
                for (int i = 0; i < entity.getTagList().size(); i++) {
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ClubTagEntity clubTagEntity = entity.getTagList().get(i);
                    categoryFlow.addView(createTagView(clubTagEntity, roundRadius,position), params);
                }
                // A new listener is set on every bind, so it always captures the entity that the
                // row currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CLUB_ID",entity.getClubId());
                        TopicHomeActivity.startWithBundle(getContext(),ClubMainFragment.class.getName(),bundle);
                    }
                });
            }
        }
    }


    /**
     * This only stores the keyword. Callers must refresh the list to apply it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
