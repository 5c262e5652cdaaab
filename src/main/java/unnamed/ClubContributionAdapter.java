/*
 * Shows a ranked list of club members with their avatar, nickname, sex and age, a contribution
 * amount and an optional colored tag. Each item's own view type chooses the layout: type 1
 * inflates a top-entry layout whose avatar opens a chat with that user, and any other type
 * inflates the plain layout. Both holders implement one bind interface, so onBindItemViewHolder
 * can cast any holder and hand it the item. The shared detailFormat, chosen by
 * setContributionType, formats the contribution text in every row, so it has to be set before the
 * first bind.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.common.view.SexAgeView;

public class ClubContributionAdapter extends HeaderFooterAdapter2<PagedResp.ListItem> {
    /**
     * Starts as null and is only assigned in setContributionType; String.format with a null format
     * fails, so binding depends on that call coming first.
     */
    private String detailFormat;
    private int contributionType;

    public ClubContributionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The value 1 comes from the item itself through getItemType, so the data decides which
        // rows get the top layout.
        if (1 == viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_club_contribution_top, parent, false);
            holder = new TopContributionViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_club_contribution, parent, false);
            holder = new ContributionViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemType(int position) {
        // Returns the item's own view type unchanged; onCreateItemViewHolder treats 1 as the top
        // layout and every other value as the plain one.
        return getItem(position).getViewType();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContributionBinder) holder).bind(getItem(position), position);
    }

    class TopContributionViewHolder extends RecyclerView.ViewHolder implements ContributionBinder {
        private RoundImageViewByXfermode icon;
        private TextView name;
        private TextView detail;
        private TextView tag;
        private SexAgeView sexAge;

        public TopContributionViewHolder(View itemView) {
            super(itemView);
            icon = (RoundImageViewByXfermode) itemView.findViewById(R.id.imv_item_club_contribution_icon);
            name = (TextView) itemView.findViewById(R.id.txv_item_club_contribution_name);
            detail = (TextView) itemView.findViewById(R.id.txv_item_club_contribution_detail);
            sexAge = (SexAgeView) itemView.findViewById(R.id.sav_item_club_contribution);
            tag = (TextView) itemView.findViewById(R.id.txv_item_club_contribution_tag);
        }

        @Override
        public void bind(final PagedResp.ListItem item, int position) {
            // The placeholder is set first so a recycled view does not keep the previous user's
            // avatar while the new one loads.
            icon.setImageResource(com.obrania.R.drawable.pic_headsculptures);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final so the listener captures the entry bound to this row;
                    // rebinding replaces the listener with one for the new item.
                    ChatNavigator.openUserChat(getContext(), item.getUserId());
                }
            });
            ImageLoader2.loadImage(getContext(), ImageLoader2.buildImageUrl(item.getAvatar()), icon);
            name.setText(item.getNickname());
            sexAge.setSex(item.getSex());
            sexAge.setAge(item.getAge());
            detail.setText(String.format(detailFormat, item.getContribution()));
            // Visibility is set on each bind, so a recycled row without a tag name hides a tag
            // left over from an earlier item.
            tag.setVisibility(TextUtils.isEmpty(item.getTagName()) ? View.GONE : View.VISIBLE);
            tag.setText(item.getTagName());
            tag.setBackground(ClubUtils.createTagDrawable(getContext(), item.getTagType()));

        }
    }

    /**
     * Common bind entry point that lets the adapter bind either holder type without knowing which
     * one it has.
     */
    interface ContributionBinder {
        void bind(final PagedResp.ListItem item, int position);
    }

    class ContributionViewHolder extends RecyclerView.ViewHolder implements ContributionBinder {
        private RoundImageViewByXfermode icon;
        private TextView name;
        private TextView detail;
        private TextView tag;
        private SexAgeView sexAge;

        public ContributionViewHolder(View itemView) {
            super(itemView);
            icon = (RoundImageViewByXfermode) itemView.findViewById(R.id.imv_item_club_contribution_icon);
            name = (TextView) itemView.findViewById(R.id.txv_item_club_contribution_name);
            detail = (TextView) itemView.findViewById(R.id.txv_item_club_contribution_detail);
            sexAge = (SexAgeView) itemView.findViewById(R.id.sav_item_club_contribution);
            tag = (TextView) itemView.findViewById(R.id.txv_item_club_contribution_tag);
        }

        @Override
        public void bind(PagedResp.ListItem item, int position) {
            icon.setImageResource(com.obrania.R.drawable.pic_headsculptures);
            ImageLoader2.loadImage(getContext(), ImageLoader2.buildImageUrl(item.getAvatar()), icon);
            name.setText(item.getNickname());
            sexAge.setSex(item.getSex());
            sexAge.setAge(item.getAge());
            detail.setText(String.format(detailFormat, item.getContribution()));
            tag.setText(item.getTagName());
            tag.setVisibility(TextUtils.isEmpty(item.getTagName()) ? View.GONE : View.VISIBLE);
            tag.setBackground(ClubUtils.createTagDrawable(getContext(), item.getTagType()));
        }
    }

    public void setContributionType(int contributionType) {
        this.contributionType = contributionType;
        // Type 1 selects the first format string and any other value the second; both have a
        // single %s slot that receives the contribution value, so a contribution of 30 is written
        // in place of %s in the chosen format.
        if (this.contributionType == 1) {
            this.detailFormat = "捐献：%s元";
        } else {
            this.detailFormat = "贡献：%s";
        }
    }
}
