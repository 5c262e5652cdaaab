/*
 * Lists clubs in a RecyclerView, showing an entry whose club id is "-1" as a create-club row
 * instead. getItemType picks one of two private view type constants from that id,
 * onCreateItemViewHolder inflates the matching layout, and onBindItemViewHolder either wires the
 * create button or binds the club data. Each club row shows logo, level picture, name, member
 * count, distance, manifesto and a flow of colored tag chips built in code by createTagView.
 * Clicks go to an optional ClubItemListener that is checked for null at click time, so it can be
 * set after binding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;

public class ClubListAdapter extends HeaderFooterAdapter2<ClubListItemRespEntity> {
    /**
     * Arbitrary distinct numbers used only to tell the two row kinds apart in getItemType and
     * onCreateItemViewHolder.
     */
    private final int viewTypeEmpty = 714;
    private final int viewTypeClub = 877;
    private ClubItemListener listener;

    public ClubListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewTypeEmpty) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_category_empty, parent, false);
            holder = new CreateClubViewHolder(view);
        } else {
            // Inflated without a parent, so the layout params on the root of the XML layout are
            // not applied.
            View view = View.inflate(getContext(), R.layout.item_club, null);
            holder = new ClubViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An instanceof test rather than the view type decides the binding, which matches the
        // holder created for that position.
        if (holder instanceof CreateClubViewHolder) {
            CreateClubViewHolder viewHolder = (CreateClubViewHolder) holder;
            viewHolder.createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the button is clicked, not when it is bound,
                    // so a listener set later still receives the click.
                    if (ObjectChecks.isNotNull(listener)) {
                        listener.onEmptyClick();
                    }
                }
            });
        } else {
            ClubViewHolder viewHolder = (ClubViewHolder) holder;
            viewHolder.bind(this.getDataList().get(position));
        }
    }

    @Override
    public int getItemType(int position) {
        // A club id of exactly "-1" marks a placeholder entry; TextUtils.equals also accepts a
        // null id, which yields the club type.
        return TextUtils.equals(this.getDataList().get(position).getClubId(),"-1") ? viewTypeEmpty : viewTypeClub;
    }

    class ClubViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView levelIcon;
        private TextView name;
        private TextView memberCount;
        private TextView distance;
        private TextView content;
        private FlowLayout tagLayout;

        public ClubViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imv_club_icon);
            name = (TextView) itemView.findViewById(R.id.txv_club_name);
            memberCount = (TextView) itemView.findViewById(R.id.txv_club_count);
            content = (TextView) itemView.findViewById(R.id.txv_club_content);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flow_club_catagory);
            levelIcon = (ImageView) itemView.findViewById(R.id.imv_club_level);
            distance = (TextView) itemView.findViewById(R.id.txv_club_distance);
        }

        public void bind(final ClubListItemRespEntity item) {
            // A null entry returns early, so the row's views keep their earlier content.
            if (ObjectChecks.isNull(item)) return;

            ImageLoader2.loadIcon(getContext(), item.getLogo() + "!s1", icon);
            ImageLoader2.loadImage(getContext(), item.getLevelPic(), levelIcon);
            name.setText(item.getName());
            // The member count is followed by a fixed suffix, so 12 members shows "12" plus that
            // suffix.
            memberCount.setText(item.getMemberNum() + "人");
            distance.setText(item.getDistance());
            content.setText(item.getManifesto());

            // Recycled rows still hold the previous club's tag chips, so they are removed before
            // this item's tags are added.
            tagLayout.removeAllViews();
            tagLayout.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
            tagLayout.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
            float radius = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2);
            // RoundRectShape takes eight values, an x and a y radius for each of the four corners,
            // so repeating one radius rounds all corners equally.
            float[] outerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

            for (int i = 0; i < item.getTagList().size(); i++) {
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ScreenUtil.dpToPx(getContext(), 14.0F));
                ClubTagEntity tag = item.getTagList().get(i);
                tagLayout.addView(createTagView(tag, outerRadius), layoutParams);
            }

            // A new listener is set on every bind so the click reports the item currently shown in
            // this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectChecks.isNotNull(listener)) {
                        listener.onClubClick(item);
                    }
                }
            });
        }

    }

    /**
     * Static because it uses no adapter state; the button text is set in code rather than taken
     * from the shared empty layout.
     */
    public static class CreateClubViewHolder extends RecyclerView.ViewHolder {
        private Button createButton;

        public CreateClubViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            createButton = (Button) view.findViewById(R.id.item_btn_samecity_topic_create);
            createButton.setText("创建俱乐部");
        }
    }

    /**
     * Builds one tag chip: white 9dp single-line text on a filled, anti-aliased rounded rectangle
     * in the tag's color, with a minimum width and horizontal padding.
     */
    private TextView createTagView(ClubTagEntity item, float[] outerRadius) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_30));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setMaxLines(1);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3), 0,
                getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3), 0);
        RoundRectShape rectShape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(rectShape);
        // The fill takes the tag's own color, so each chip can differ.
        shapeDrawable.getPaint().setColor(TextHelper.parseColor(item.getColor()));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setAntiAlias(true);
        textView.setBackground(shapeDrawable);
        // Names of up to five characters are shown whole; longer ones keep the first five and add
        // "...", so a seven-character name becomes its first five characters followed by "...". An
        // empty name leaves the new chip without text.
        if (!TextUtils.isEmpty(item.getTagName()))
            //最多5个
            textView.setText(item.getTagName().length() <= 5 ? item.getTagName() :
                    item.getTagName().subSequence(0, 5) + "...");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return textView;

    }

    /**
     * May be null; each click site checks for it before calling.
     */
    public void setListener(ClubItemListener listener) {
        this.listener = listener;
    }

    public interface ClubItemListener {
        void onEmptyClick();

        void onClubClick(ClubListItemRespEntity item);
    }

}
