/*
 * Lists a club's hosts with avatar, nickname and total income, one row per MemberRankItem. Tapping
 * a row opens ClubLiveActivity on ClubLiveHostIncomeDetailFragment, passing the item's club id as
 * CLUB_ID and its user id as USER_ID.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ClubLiveActivity;

public class ClubHostIncomeAdapter extends HeaderFooterAdapter2<MemberRankListResp.MemberRankItem> {


    public ClubHostIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_club_live_host_income, parent, false);
        return new HostIncomeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        HostIncomeViewHolder incomeViewHolder = (HostIncomeViewHolder) holder;
        final MemberRankListResp.MemberRankItem item = getItem(position);

        // A null item binds nothing, so the row keeps the views and click listener from its
        // previous binding.
        if (item != null) {


            // The avatar address is built from the user picture, then center-cropped and run
            // through AvatarTransform. ic_head shows until the image loads, and animation is
            // turned off.
            ImageLoader3.with(getContext()).load(ImageUrlBuilder.build(item.getUserPic())).centerCrop().placeholder(R.mipmap.ic_head)
                    .transform(new AvatarTransform(getContext()))
                    .dontAnimate().into(incomeViewHolder.headView);
            incomeViewHolder.nameView.setText(item.getUserNickname());
            // The total amount is appended to a fixed income label, so an amount of 12.5 reads
            // 收益：12.5.
            incomeViewHolder.incomeView.setText("收益：" + item.getTotalAmount());

            incomeViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CLUB_ID", item.getClubId());
                    bundle.putString("USER_ID", item.getUserId());
                    ClubLiveActivity.start(getContext(), ClubLiveHostIncomeDetailFragment.class.getName(), bundle);
                }
            });
        }
    }


    class HostIncomeViewHolder extends RecyclerView.ViewHolder {

        private TextView dateView;
        private ImageView headView;
        private TextView nameView;
        private TextView incomeView;
        private LinearLayout itemLayout;

        public HostIncomeViewHolder(View view) {
            super(view);

            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            dateView = (TextView) view.findViewById(R.id.txv_item_club_live_host_income_date);
            headView = (ImageView) view.findViewById(R.id.img_item_club_live_host_income_head);
            nameView = (TextView) view.findViewById(R.id.txv_item_club_live_host_income_name);
            incomeView = (TextView) view.findViewById(R.id.txv_item_club_live_host_income_income);
        }
    }

}
