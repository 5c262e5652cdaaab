/*
 * Binds group members into an alphabetical RecyclerView list with a letter tag on the first member
 * of each section, VIP styling and an optional selection checkbox. getDataList() holds the rows on
 * screen, while sourceList, set through setSourceList, is the full list that the nickname filter
 * searches and restoreFullList copies back. Fetching the filter marks the adapter as filtering,
 * which hides the section tags until restoreFullList is called. Checkbox clicks are forwarded to
 * an OnSelectListener, and filter outcomes to GroupMembersActivity's static
 * searchVisibilityListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.GroupMember;
import com.nordenex.hepaiandroid.messages.GroupMembersActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter2 extends BaseListAdapter<GroupMember> implements Filterable {
    /**
     * Field initializers run after super(context, list), so getContext() already returns the given
     * context here; the constructor then installs this manager on the passed RecyclerView.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    private MemberFilter memberFilter;
    /**
     * Must be set before filtering or restoreFullList, which both iterate it; the reference is
     * kept, not copied.
     */
    List<GroupMember> sourceList;
    /**
     * 1001 and 1003 hide the checkboxes; any other value, including the default 0, shows them.
     */
    int mode;
    boolean selectMode;
    /**
     * True from getFilter until restoreFullList; while true no row shows a section tag.
     */
    boolean filtering;
    private OnSelectListener selectListener;
    RecyclerView recyclerView;

    public GroupMemberAdapter2(Context context, RecyclerView recyclerView, List<GroupMember> list) {
        super(context, list);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View convertView = View.inflate(getContext(), R.layout.item_group_member, null);
        GroupMemberViewHolder viewHolder = new GroupMemberViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupMemberViewHolder viewHolder = (GroupMemberViewHolder) holder;
        GroupMember member = getDataList().get(position);
        ImageUrlLoader.loadWithPlaceholder(viewHolder.avatar, member.getUser_pic(), 3);

        // The section key is upper-cased to match findSectionPosition, which compares against
        // upper-cased letters.
        int sectionLetter = Character.toUpperCase(getSectionLetter(position));
        // For first letters "a", "b", "B", position 2 gives 'B' and findSectionPosition returns 1,
        // so only row 1 shows the tag. A row with an empty first letter gets 0, which no member
        // matches, so it shows no tag.
        int sectionPosition = findSectionPosition(sectionLetter);

        // only the first member of a section shows the letter tag
        if (position == sectionPosition) {
            viewHolder.firstLetterText.setVisibility(View.VISIBLE);
            viewHolder.firstLetterText.setText(member.getFirst_letter());
            if (filtering) {
                viewHolder.firstLetterText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.firstLetterText.setVisibility(View.GONE);
        }

        viewHolder.nameText.setText(member.getUser_nickname());

        // A new listener is set on every bind, capturing this member, so a recycled holder opens
        // the profile of the member it now shows.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyInfoActivity.class);
                intent.putExtra("extra_user_id", member.getUser_id());
                getContext().startActivity(intent);
            }
        });

        // VIP levels 1 and 2 differ only in the icon; vip_font_color goes through
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse,
        // and an empty value falls back to color_ff2828. Every branch sets both icon visibility
        // and text color, so recycled holders do not keep the previous member's style.
        if (member.getVip() == 1) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(member.getVip_font_color())) {
                viewHolder.nameText.setTextColor(Color.parseColor(member.getVip_font_color()));
            } else {
                viewHolder.nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else if (member.getVip() == 2) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(member.getVip_font_color())) {
                viewHolder.nameText.setTextColor(Color.parseColor(member.getVip_font_color()));
            } else {
                viewHolder.nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
            viewHolder.nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }


        final CheckBox checkBox = viewHolder.checkBox;

        if (mode == 1001 || mode == 1003) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            // Only a select_status of 1 counts as selected.
            if (member.getSelect_status() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            Log.e("checkboxposiiotn", "--" + position);
            // The listener receives the position from this bind and reads the checkbox state after
            // the click has already toggled it.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        boolean checked = checkBox.isChecked();
                        Log.e("checkboxposiiotn", "---" + position);
                        if (checked) {
                            selectListener.onDeselected(member, position);
                        } else {
                            selectListener.onSelected(member, position);
                        }
                    }
                }
            });

        }

    }

    public void setSourceList(List<GroupMember> list) {
        this.sourceList = list;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is reused, and merely fetching it sets filtering to true.
        if (memberFilter == null) {
            memberFilter = new MemberFilter();
        }
        filtering = true;
        return memberFilter;
    }

    class MemberFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a background thread as Filter does, matching by case-sensitive substring:
            // "li" matches "Alice" but not "LILY".
            FilterResults results = new FilterResults();
            List<GroupMember> matched = new ArrayList<>();
            for (GroupMember member : sourceList) {
                if (member.getUser_nickname().contains(constraint)) {
                    matched.add(member);
                }

            }
            // results.values refers to a list owned by this pass only.
            results.values = matched;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the visible list is always cleared, refilled with any
            // matches, and searchVisibilityListener gets false when something matched and true
            // when nothing did.
            getDataList().clear();
            // Emptiness is read from this pass's own result list.
            if (((List<GroupMember>) results.values).size() > 0) {
                getDataList().addAll((List<GroupMember>) results.values);
                if (GroupMembersActivity.searchVisibilityListener != null) {
                    GroupMembersActivity.searchVisibilityListener.onVisibilityChanged(false);
                }

            } else {
                if (GroupMembersActivity.searchVisibilityListener != null) {

                    GroupMembersActivity.searchVisibilityListener.onVisibilityChanged(true);
                }

            }
            notifyDataSetChanged();

        }
    }

    public void restoreFullList() {
        // Turns the tags back on and shows every member of sourceList again.
        filtering = false;
        getDataList().clear();
        getDataList().addAll(sourceList);
        notifyDataSetChanged();

    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    public int getSectionLetter(int position) {
        // Returns the character code of the first letter as stored, or 0 when it is empty or null;
        // callers upper-case it themselves.
        String section = getDataList().get(position).getFirst_letter();
        return TextUtils.isEmpty(section) ? 0 : section.charAt(0);
    }

    /**
     * Returns the index of the first member whose upper-cased first letter equals section, or -1;
     * members with an empty or null first_letter are skipped.
     */
    public int findSectionPosition(int section) {
        // Linear scan, so each bind costs time proportional to the row count.
        for (int i = 0; i < getDataList().size(); i++) {
            GroupMember member = getDataList().get(i);
            if (!TextUtils.isEmpty(member.getFirst_letter())
                    && member.getFirst_letter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }


    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {


        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once, when the holder is created.
            bindViews(itemView);
        }

        private ImageView avatar;
        public CheckBox checkBox;
        private TextView nameText;
        private TextView firstLetterText;
        private ImageView vipIcon;

        private void bindViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.ivUserIcon);
            nameText = (TextView) view.findViewById(R.id.tvUserName);
            firstLetterText = (TextView) view.findViewById(R.id.tvFirstTag);
            checkBox = (CheckBox) view.findViewById(R.id.cbxSelect);
            vipIcon = (ImageView) view.findViewById(R.id.ivVip);
        }
    }

    /**
     * 成员选择状态改变监听器
     */
    public interface OnSelectListener {
        void onSelected(GroupMember member, int position);

        void onDeselected(GroupMember member, int position);
    }

    public void setSelectListener(OnSelectListener listener) {
        // Only one listener is held; a later call replaces it, and null stops forwarding clicks.
        selectListener = listener;
    }

}
