/*
 * Paged club ranking list built on BasePullListFragment. The create methods supply the adapter,
 * layout manager and refresh listener, and initView loads page 1. Pull-to-refresh resets the page
 * to 1 and load-more advances it; both call requestPage, whose callback replaces or appends rows,
 * sets the status and refresh state, and rolls the page back on error.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.module.club.ClubRankingListRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRankingRespEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Club ranking: pages of clubs (rank, logo, name, level, members); a tap opens the club's home.
 */
public class ClubRankingFragment extends BasePullListFragment {
    /**
     * The page being requested, counted from 1. Refresh, load-more and the response callback all
     * share it, so the callback sees its value at the time it runs.
     */
    private int page;
    private RankingAdapter rankingAdapter;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        rankingAdapter = new RankingAdapter();
        return rankingAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout parent) {
                page = 1;
                requestPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout parent) {
                // Incremented before the request; onErrorCode undoes this, so a failed load-more
                // asks for the same page next time.
                page++;
                requestPage();
            }
        };
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        getToolbarListener().setTitleText("俱乐部排行");
        page = 1;
        // Status 10001 is set before the first request, and the success path later sets 10006.
        switchStatus(10001);
        requestPage();
    }

    private void requestPage() {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getRequest(ApiUrls.CLUB_RANKING, params, new ApiCallback<ClubRankingListRespEntity>(ClubRankingListRespEntity.class) {
            @Override
            public boolean onSuccess(ClubRankingListRespEntity o) {
                if (getActivity() == null || o == null) {
                    return false;
                }
                // Page 1 replaces the rows and later pages append. Example: after pages 1 and 2, a
                // refresh clears both before adding the new first page.
                if (page == 1) {
                    rankingAdapter.getDataList().clear();
                }
                if (o.getItems() != null) {
                    rankingAdapter.getDataList().addAll(o.getItems());
                }
                rankingAdapter.notifyDataSetChanged();
                switchStatus(10006);
                // A total of exactly 1 leaves the layout idle; any other total marks loading as
                // done.
                setRefreshState(o.getTotal() == 1 ? PullToRefreshLayout.STATE_IDLE : PullToRefreshLayout.STATE_LOAD_DONE);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                // The rollback only happens above page 1, so page never drops to 0. A failed page
                // 3 sets it back to 2, and the next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
                if (getActivity() != null) {
                    // Error code -10000 maps to status 10004 and every other code to 10005. The
                    // activity check skips this when the fragment is detached.
                    switchStatus(code == -10000 ? 10004 : 10005);
                }
                return false;
            }
        });
    }

    private class RankingAdapter extends HeaderFooterAdapter2<ClubRankingRespEntity> {

        RankingAdapter() {
            super(ClubRankingFragment.this.getContext());
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setPadding(24, 16, 24, 16);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView logo = new ImageView(parent.getContext());
            row.addView(logo, new LinearLayout.LayoutParams(96, 96));
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ClubRankingRespEntity club = getItem(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // The rank comes from the row position, not from the entity, so the third row starts
            // with "3. " before the name.
            ImageUrlLoader.load((ImageView) row.getChildAt(0), club.getLogo());
            ((TextView) row.getChildAt(1)).setText((position + 1) + ". " + club.getName()
                    + "  lv." + club.getLevel() + "  " + club.getMemberNum() + "人");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The club is captured as final on each bind, so a recycled row opens the club
                    // it currently shows.
                    ClubUtils.startTopicHome(v.getContext(), club.getClubId());
                }
            });
        }
    }
}
