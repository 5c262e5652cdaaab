/*
 * Shows the screen that follows a sent club application: a header built from the response's club
 * info and content, then a paged list of the response's interest clubs, each of which opens that
 * club's main screen when tapped. initView sets the toolbar title, and then onHide reads CLUB_ID
 * from the arguments, resets page to 1 and sends the first request. Pull-to-refresh and load-more
 * both call requestClubApplies, which sends the current page field along with the club id and
 * location. handleApplyResponse reads that same field to decide whether to replace or append, so
 * page must be set before each request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

//发送成功页面
public class ClubApplyResultFragment extends BasePullListFragment implements FooterController {
    /**
     * Created in createAdapter and reused by the response handler, which replaces or extends its
     * data list and header.
     */
    private ApplyResultAdapter adapter;
    private String clubId;
    /**
     * One-based page number sent in each request; refresh and onHide reset it to 1, and load-more
     * raises it.
     */
    private int page;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new ApplyResultAdapter(getContext());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout view) {
                // Resetting to 1 makes handleApplyResponse rebuild the header and clear the old
                // rows before adding the new page.
                page = 1;
                requestClubApplies();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                // The page counter moves forward here, and the request body carries it.
                page++;
                requestClubApplies();
            }
        };
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // onShow only sets the title; onHide reads the arguments and starts the first load, so it
        // runs last.
        onShow();
        attachView(rootView);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("发送成功");
    }

    @Override
    public void attachView(View rootView) {
    }

    @Override
    public void onHide() {
        Bundle extras = getArguments();
        // A missing CLUB_ID key leaves clubId null, and that null is what goes into the request.
        clubId = extras.getString("CLUB_ID");

        page = 1;
        switchStatus(10001);
        requestClubApplies();
    }

    private void requestClubApplies() {
        JSONObject content = new JSONObject();
        try {
            // Latitude is sent as a string, while longitude goes in as returned. A JSONException
            // is only logged, so the request is still sent with the fields added before the
            // failure.
            content.put("club_id", clubId).put("lat", String.valueOf(AppConfigUtil.getLatitude()))
                    .put("long", AppConfigUtil.getLongitude()).put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiCallback<ClubApplyResp> callback = new ApiCallback<ClubApplyResp>(ClubApplyResp.class) {
            @Override
            public boolean onSuccess(ClubApplyResp response) {
                // A detached fragment has no activity, so the response is dropped rather than
                // written into views.
                if (getActivity() == null) {
                    return false;
                }
                return handleApplyResponse(response);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                if (getActivity() != null) {
                    switchStatus(10006);
                }

                return false;
            }
        };

        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.CLUB_APPLY_LIST, content, callback);
    }

    private boolean handleApplyResponse(ClubApplyResp response) {
        if (response != null) {
            // Example: after a refresh page is 1, so the header is rebuilt from this response and
            // earlier rows are cleared; on page 2 the header stays and the new rows are appended.
            if (page == 1) {
                adapter.setHeaderView(createHeaderView(response));
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }

            // A null or empty club list adds no rows but still ends the loading status and sets
            // the refresh state below.
            if (response.getInterestClubs() != null && !response.getInterestClubs().isEmpty()) {
                adapter.getDataList().addAll(response.getInterestClubs());
                adapter.notifyDataSetChanged();
            }
            switchStatus(10006);

            // A has-more value of 1 keeps load-more available; any other value, including 0, marks
            // the list as fully loaded.
            if (response.getHasMore() == 1) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }

            return true;
        }

        return false;
    }

    private View createHeaderView(ClubApplyResp response) {
        // Inflated with a null parent and handed by the caller to adapter.setHeaderView.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_interest_club_apply_result, null);

        TextView nameText = (TextView) header.findViewById(R.id.txv_club_item_apply_name);
        TextView contentText = (TextView) header.findViewById(R.id.txv_club_item_apply_content);
        ImageView levelImage = (ImageView) header.findViewById(R.id.imv_club_item_apply_level);
        RoundImageViewByXfermode iconImage = (RoundImageViewByXfermode) header.findViewById(R.id.imv_club_item_apply_icon);

        contentText.setText(response.getContent());
        // Without club info the header sets only the content text, and the name and images keep
        // their layout defaults.
        if (response.getClubInfo() != null) {
            nameText.setText(response.getClubInfo().getName());

            // The club icon URL goes through formatIconUrl first, while the level icon URL is
            // loaded unchanged.
            ImageLoader2.loadImage(getContext(), ImageLoader2.formatIconUrl(response.getClubInfo().getIcon()), iconImage);
            ImageLoader2.loadImage(getContext(), response.getClubInfo().getLevelIcon(), levelImage);
        }

        return header;
    }

    /**
     * Binds each interest club from the response as a row; header handling comes from
     * HeaderFooterAdapter2.
     */
    class ApplyResultAdapter extends HeaderFooterAdapter2<ClubListItemRespEntity> {
        public ApplyResultAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ApplyResultViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_club_apply_result, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ClubListItemRespEntity entity = getItem(position);

            ApplyResultViewHolder viewHolder = (ApplyResultViewHolder) holder;
            viewHolder.bindItem(entity, position);
        }

        class ApplyResultViewHolder extends RecyclerView.ViewHolder {
            private ImageView levelIcon;
            private ImageView iconImage;
            private TextView nameText;
            private TextView distanceText;
            private TextView memberNumText;
            private TextView manifestoText;

            public ApplyResultViewHolder(View itemView) {
                super(itemView);

                levelIcon = (ImageView) itemView.findViewById(R.id.imv_club_item_apply_icon);
                iconImage = (ImageView) itemView.findViewById(R.id.imv_club_item_apply_level);
                nameText = (TextView) itemView.findViewById(R.id.txv_club_item_apply_name);
                distanceText = (TextView) itemView.findViewById(R.id.txv_club_item_apply_distance);
                memberNumText = (TextView) itemView.findViewById(R.id.txv_club_item_apply_member_num);
                manifestoText = (TextView) itemView.findViewById(R.id.txv_club_item_apply_manifesto);
            }

            public void bindItem(final ClubListItemRespEntity entity, int position) {
                // The listener is set on every bind, so a recycled row opens the club of its
                // current entity, not the one it was first bound to.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle extras = new Bundle();
                        extras.putString("CLUB_ID", entity.getClubId());
                        // Passes the tapped club's id under CLUB_ID, the same key this fragment
                        // reads from its own arguments.
                        TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(), extras);
                    }
                });

                // The club logo URL is passed through formatLogoUrl before it is loaded.
                ImageLoader2.loadImage(getContext(), ImageLoader2.formatLogoUrl(entity.getLogo()), levelIcon);
                nameText.setText(entity.getName());
                distanceText.setText(entity.getDistance());
                // The member count gets the 人 suffix; for example, 25 becomes "25人".
                memberNumText.setText(entity.getMemberNum() + "人");
                manifestoText.setText(entity.getManifesto());
            }
        }
    }
}
