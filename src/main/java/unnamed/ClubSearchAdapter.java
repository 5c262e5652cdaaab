/*
 * Lists club search results grouped into titled blocks and highlights the search keyword in each
 * club's name and manifesto. Each list item is a ClubBlock that pairs a block name with one club
 * entry. ClubSearchViewHolder.bindData shows the block title only where the block name changes
 * from the previous item, then fills the club fields and rebuilds the tag chips through the
 * adapter-level createTagView. The keyword comes from setKeyword and is read at bind time, so rows
 * show a new keyword only when they are bound again.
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
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IClubSearchOperate;

public class ClubSearchAdapter extends HeaderFooterAdapter2<ClubBlock> {
    /**
     * Operation callback supplied by the hosting screen; it is read only inside the tag chip click
     * listener.
     */
    private final IClubSearchOperate searchOperate;
    /**
     * Current search term; null or empty turns highlighting off.
     */
    private String keyword;

    public ClubSearchAdapter(Context context, IClubSearchOperate searchOperate) {
        super(context);
        this.searchOperate = searchOperate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        View itemView = View.inflate(getContext(), R.layout.item_club_search, null);
        RecyclerView.ViewHolder vh = new ClubSearchViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClubSearchViewHolder vh = (ClubSearchViewHolder) holder;
        ClubBlock club = getDataList().get(position);
        // The position is passed down as well, so bindData can look at the previous item's block
        // name.
        vh.bindData(club, position);

    }

    class ClubSearchViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView, levelView;
        private TextView nameView, memberCountView, manifestoView,
        blockNameView;
        private FlowLayout tagLayout;

        public ClubSearchViewHolder(View itemView) {
            super(itemView);
            blockNameView = (TextView) itemView.findViewById(R.id.txv_block_name);
            logoView = (ImageView) itemView.findViewById(R.id.imv_club_icon);
            nameView = (TextView) itemView.findViewById(R.id.txv_club_name);
            memberCountView = (TextView) itemView.findViewById(R.id.txv_club_count);
            manifestoView = (TextView) itemView.findViewById(R.id.txv_club_content);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flow_club_catagory);
            levelView = (ImageView) itemView.findViewById(R.id.imv_club_level);

        }

        public void bindData(ClubBlock block, int position) {
            if (!ObjectUtils.isNull(block)) {

                // The block title is shown only on the first item of each block
                ClubBlock blockEntity = null;
                // Index of the previous item; at position 0 it is -1, so blockEntity stays null
                // and a non-empty block name is always titled.
                int rPosition = position - 1;
                if (rPosition >= 0 && rPosition < getDataList().size()) {
                    blockEntity = getDataList().get(rPosition);
                }
                // The title is hidden when this block name is empty or equals the previous item's;
                // for example, blocks named A, A, B at positions 0, 1 and 2 show titles on rows 0
                // and 2 only.
                if (TextUtils.isEmpty(block.getBlockName())
                        || (ObjectUtils.isNotNull(blockEntity)
                        && TextUtils.equals(block.getBlockName(), blockEntity.getBlockName()))) {
                    blockNameView.setVisibility(View.GONE);
                } else {
                    blockNameView.setVisibility(View.VISIBLE);
                    blockNameView.setText(block.getBlockName());
                }
                // A block with null info keeps whatever logo, texts, chips and click listener the
                // recycled row showed before.
                if (!ObjectUtils.isNull(block.getInfo())) {
                    final ClubListItemRespEntity entity = block.getInfo();
                    ImageLoader2.loadIcon(getContext(), entity.getLogo() + "!s1", logoView);
                    ImageLoader2.loadImage(getContext(), entity.getLevelPic(), levelView);
                    memberCountView.setText(entity.getMemberNum() + "人");
                    // Plain text is used when there is no keyword, the name is null, or the name
                    // does not contain the keyword; String.contains is case-sensitive.
                    if (TextUtils.isEmpty(keyword) ||
                            !ObjectUtils.isNotNull(entity.getName()) || !entity.getName().contains(keyword)) {
                        nameView.setText(entity.getName());
                    } else {
                        String name = entity.getName();
                        // Only the first occurrence is colored: for the name Running Club and the
                        // keyword Run, indexOf gives 0 and the span covers characters 0 to 3.
                        int matchStart = name.indexOf(keyword);
                        SpannableString highlighted = SpanUtils.withForegroundColor(name, matchStart,
                                matchStart + keyword.length(), getContext().getResources().getColor(com.nordenex.hepaiandroid.R.color.color_ffF6060F));
                        nameView.setText(highlighted);
                    }

                    // The manifesto follows the same rule, again coloring only the first match.
                    if (TextUtils.isEmpty(keyword) ||
                            !ObjectUtils.isNotNull(entity.getManifesto()) || !entity.getManifesto().contains(keyword)) {
                        manifestoView.setText(entity.getManifesto());
                    } else {
                        String manifesto = entity.getManifesto();
                        int matchStart = manifesto.indexOf(keyword);
                        SpannableString highlighted = SpanUtils.withForegroundColor(manifesto, matchStart,
                                matchStart + keyword.length(), getContext().getResources().getColor(com.nordenex.hepaiandroid.R.color.color_ffF6060F));
                        manifestoView.setText(highlighted);
                    }
                    // The recycled row's old chips are cleared before the new club's chips are
                    // added.
                    tagLayout.removeAllViews();
                    tagLayout.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                    tagLayout.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                    float cornerRadius = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2);
                    float[] cornerRadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                            cornerRadius};
                    for (int i = 0; i < entity.getTagList().size(); i++) {
                        // Search chips get a fixed 14dp height, converted to pixels, instead of
                        // wrapping their content.
                        MarginLayoutParams params = new MarginLayoutParams(
                                MarginLayoutParams.WRAP_CONTENT,
                                ScreenUtil.dpToPx(getContext(), 14.0F));
                        ClubTagEntity tag = entity.getTagList().get(i);
                        TextView tagView = createTagView(tag, cornerRadii, position);
                        tagLayout.addView(tagView, params);
                    }
                    // Set again on every bind, so the click opens the main fragment for the club
                    // now shown and passes its id under CLUB_ID.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("CLUB_ID", entity.getClubId());
                            TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(),
                                    bundle);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds one chip at adapter level rather than in the holder: white 9dp single-line text
     * centered on a filled, anti-aliased rounded background colored from the tag's color string.
     */
    private TextView createTagView(final ClubTagEntity entity, float[] cornerRadii, int position) {
        TextView tagView = new TextView(getContext());
        tagView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tagView.setMinWidth(getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_30));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tagView.setMaxLines(1);
        tagView.setTextColor(Color.WHITE);
        // Only bdp_3 horizontal padding is set; vertical padding is zero because the chip's height
        // is fixed by its layout params.
        tagView.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3), 0,
                getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3), 0);
        RoundRectShape round = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable background = new ShapeDrawable();
        background.setShape(round);
        background.getPaint().setColor(TextHelper.parseColor(entity.getColor()));
        background.getPaint().setStyle(Paint.Style.FILL);
        background.getPaint().setAntiAlias(true);
        tagView.setBackground(background);

        if (!TextUtils.isEmpty(entity.getTagName())) {
            // Names over five characters are shortened to five plus an ellipsis; an empty name
            // leaves the chip without text.
            int shownLength = entity.getTagName().length() > 5 ? 5 : entity.getTagName().length();
            String tagText = entity.getTagName().length() > 5 ? entity.getTagName().
                    subSequence(0, shownLength) + "..." : entity.getTagName();
            tagView.setText(tagText);
        }
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectUtils.isNull(searchOperate)) {
                }
            }
        });

        return tagView;
    }

    /**
     * Stores the term for later binds; rows already on screen pick it up only after the list is
     * refreshed.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
