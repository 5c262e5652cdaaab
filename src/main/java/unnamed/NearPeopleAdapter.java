/*
 * Shows people as rows of an avatar, name, sex and age, identity checks and either distance and
 * interest tags or offline time and matched tags, with showOffline choosing between the two forms.
 * In the distance form, items whose own type is TYPE_HEADER become plain text section titles.
 * getItemViewType assigns those titles their view type, onCreateItemViewHolder builds a bare
 * TextView for them, and onBindItemViewHolder writes their name. Every holder records its
 * itemView's measured height into headerHeight before each draw, and getLayoutResId returns that
 * value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.personal.NearPeopleActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.List;

/**
 * 附近的人
 */

public class NearPeopleAdapter extends BaseListAdapter2<NearPeopleActivity.NearPeople> {
    /**
     * Marks a section-title row. onBindItemViewHolder checks the same value on the item's own
     * type.
     */
    public static final int TYPE_HEADER = 101;
    /**
     * Also turns off section-title rows, since getItemViewType only checks for them when this is
     * false.
     */
    private boolean showOffline;
    /**
     * Shared by all holders: it holds whichever holder's measured height was recorded on the most
     * recent pre-draw.
     */
    private int headerHeight;
    private int spacing;
    /**
     * Defaults to the distance form, without offline data.
     */
    public NearPeopleAdapter(Context context, List<NearPeopleActivity.NearPeople> data) {
        this(context,data,false);
    }

    public NearPeopleAdapter(Context context, List<NearPeopleActivity.NearPeople> data, boolean showOffline) {
        super(context, data);
        this.showOffline = showOffline;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        NearPeopleViewHolder nearPeopleViewHolder;
        // Section titles are a bare TextView with 20 dp left padding, 10 dp top and bottom
        // padding, 14 dp grey text and no inflated layout. Its holder's view fields therefore stay
        // null, which is why the title branch of onBindItemViewHolder uses only itemView.
        if (viewType == TYPE_HEADER){
            TextView textView = new TextView(getContext());
            textView.setPadding(DensityUtils.dp2px(getContext(),20),DensityUtils.dp2px(getContext(),10),0,DensityUtils.dp2px(getContext(),10));
            textView.setTextColor(Color.parseColor("#989898"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dp2px(getContext(),14));
            nearPeopleViewHolder = new NearPeopleViewHolder(textView);
        }else {
            // Person rows inflate item_near_people, whose ids bindViews looks up once.
            View itemView = View.inflate(getContext(), R.layout.item_near_people, null);
            nearPeopleViewHolder = new NearPeopleViewHolder(itemView);
        }
        return nearPeopleViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NearPeopleActivity.NearPeople people = getData().get(position);
        // The choice is made from the item's own type, the same field getItemViewType inspects.
        if (people.getType() == TYPE_HEADER){
            TextView tvName = (TextView) holder.itemView;
            tvName.setText(people.getName());
        }else {
            NearPeopleViewHolder viewHolder = (NearPeopleViewHolder) holder;
            ImageUrlLoader.loadWithPlaceholder(viewHolder.avatarView, people.getUser_pic(), 3);
            viewHolder.nameView.setText(people.getUser_nickname());
            viewHolder.sexAgeView.setAge(people.getAge());
            viewHolder.sexAgeView.setSex(people.getSex());

            bindInfo(viewHolder, people, position);
            // The three check flags set the badge's state, and a tap opens identity validation for
            // this person with the same flags plus the zhima score.
            viewHolder.checkView.updateStatus(people.getZhima_check(), people.getVideo_check(), people.getIdentity_check());
            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdentityNavigator.openIdentityValidate(
                            getContext(),
                            people.getUser_id(),
                            people.getVideo_check(),
                            people.getIdentity_check(),
                            people.getZhima_check(),
                            people.getZhima_score());
                }
            });
        }
    }

    private void bindInfo(NearPeopleViewHolder viewHolder, NearPeopleActivity.NearPeople people, int position) {
        // The offline form shows last-offline time and signature, hides the likes and learn/adept
        // block, and fills the matched-tag flow. The other form does the reverse and shows
        // distance.
        if (showOffline) {
            viewHolder.distanceView.setText(people.getH_offline_time());
            viewHolder.subscribeView.setText(people.getSigner());
            viewHolder.subscribeView.setVisibility(View.VISIBLE);
            viewHolder.tagLayout.setVisibility(View.GONE);
            viewHolder.loveView.setVisibility(View.GONE);
            viewHolder.filteredLayout.setVisibility(View.VISIBLE);
            viewHolder.filteredLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 10));
            viewHolder.filteredLayout.setVerticalSpacing(DensityUtils.dp2px(getContext(), 5));
            // The tag flow is rebuilt from getTag_matched on each bind.
            bindTags(viewHolder, people.getTag_matched());
        } else {
            viewHolder.distanceView.setText(people.getH_distance());
            // Likes are shown as one string joined by joinTags, so an empty or null list leaves
            // the text blank.
            viewHolder.loveView.setText(joinTags(people.getLike()));
            viewHolder.subscribeView.setVisibility(View.GONE);
            viewHolder.loveView.setVisibility(View.VISIBLE);
            // tagLayout is made visible only when learn or adept has content. With both empty it
            // stays hidden.
            viewHolder.tagLayout.setVisibility(View.GONE);
            // Each section is tested through joinTags, so a null or empty list counts as having no
            // content, and the section is hidden.
            if (!TextUtils.isEmpty(joinTags(people.getLearn()))) {
                viewHolder.learnView.setText(joinTags(people.getLearn()));
                viewHolder.learnLayout.setVisibility(View.VISIBLE);
                viewHolder.tagLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.learnLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(joinTags(people.getAdept()))) {
                viewHolder.adeptView.setText(joinTags(people.getAdept()));
                viewHolder.adeptLayout.setVisibility(View.VISIBLE);
                viewHolder.tagLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.adeptLayout.setVisibility(View.GONE);
            }
            viewHolder.tagLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 10));
            viewHolder.tagLayout.setVerticalSpacing(DensityUtils.dp2px(getContext(), 5));
            // The matched-tag flow belongs only to the offline form, so it is hidden here.
            viewHolder.filteredLayout.setVisibility(View.GONE);
        }
    }

    private void bindTags(NearPeopleViewHolder viewHolder, List<String> tags) {
        // Recycled holders still hold the previous person's tag views, so they are cleared before
        // the new tags are added.
        viewHolder.filteredLayout.removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                addTagView(viewHolder.filteredLayout, tags.get(i), i);
            }
        }
    }

    /**
     * Each tag is a bordered text chip with 12 dp text and 8 by 3 dp padding. Every chip after the
     * first gets a 5 dp left margin, so no gap comes before the first one.
     */
    private void addTagView(FlowLayout parent, String text, int index) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (index != 0) {
            params.leftMargin = DensityUtils.dp2px(getContext(), 5);
        }
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextColor(Color.parseColor("#00c9dd"));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(), 12));
        tag.setPadding(DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 3), DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 3));
        tag.setBackgroundResource(R.drawable.blue_btn_near_people_border_bg);
        parent.addView(tag, params);
    }

    /**
     * Joins the entries with two spaces. For example, ["a","b","c"] gives "a  b  c", and null or
     * empty input gives "".
     */
    public String joinTags(List<String> data) {
        StringBuffer sb = new StringBuffer();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                String s = data.get(i);
                if (i != 0) {
                    sb.append("  " + s);
                } else {
                    sb.append(s);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemViewType(int position) {
        // 285212673: the base adapter's view type for data items
        if (!showOffline && super.getItemViewType(position) == 285212673) {
            if (hasHeader()) {
                // When the base adapter has a header row, adapter positions are one ahead of the
                // data. Adapter position 3 then reads data index 2.
                position--;
            }
            if (getData().get(position).getType() == TYPE_HEADER){
                return TYPE_HEADER;
            }
            return 285212673;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutResId() {
        return headerHeight;
    }

    /**
     * Only changes the flag. Rows already bound keep their old form until the adapter is notified
     * and rebinds them.
     */
    public void setShowOffline(boolean showOffline) {
        this.showOffline = showOffline;
    }

    class NearPeopleViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        private TextView nameView;

        private SexAgeView sexAgeView;

        private TextView distanceView;

        private TextView subscribeView;

        private TextView loveView;

        private TextView learnView;

        private TextView adeptView;

        private FlowLayout tagLayout;

        private FlowLayout filteredLayout;

        private LinearLayout learnLayout;

        private LinearLayout adeptLayout;

        private CheckContentView checkView;

        public NearPeopleViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            // Records the height on every pre-draw while attached. Returning true lets drawing go ahead.
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    headerHeight = NearPeopleViewHolder.this.itemView.getMeasuredHeight();
                    return true;
                }
            };
            // The pre-draw listener is registered only while the view is attached and removed on
            // detach, so a detached holder stops writing headerHeight.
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

        private void bindViews(View v) {
            avatarView = (ImageView)v.findViewById(R.id.ivUserIcon);
            nameView = (TextView)v.findViewById(R.id.tvUserName);
            sexAgeView = (SexAgeView)v.findViewById(R.id.ivSexAge);
            distanceView = (TextView)v.findViewById(R.id.tvDistanceOrTime);
            subscribeView = (TextView)v.findViewById(R.id.tvSubScribe);
            loveView = (TextView)v.findViewById(R.id.tvMyLove);
            learnView = (TextView)v.findViewById(R.id.tvMyLearn);
            adeptView = (TextView)v.findViewById(R.id.tvMyAdept);
            tagLayout = (FlowLayout) v.findViewById(R.id.flowTagRoot);
            filteredLayout = (FlowLayout) v.findViewById(R.id.flowFiteredRoot);
            learnLayout = (LinearLayout) v.findViewById(R.id.llMyLearn);
            adeptLayout = (LinearLayout) v.findViewById(R.id.llMyAdept);
            checkView = (CheckContentView) v.findViewById(R.id.view_check_content);
        }
    }
}
