/*
 * Shows all of the user's clubs in one pull-to-refresh list. A page-1 response rebuilds the list:
 * a title row and the clubs for each of the created and managed groups that are not empty, then
 * the joined group. It also sets the banner header and the toolbar's create action, and posts the
 * notice picture as a ProfileEvent. Later pages only append joined clubs. The page field is shared
 * by the refresh listener, the event handler, onHide and the request callbacks. requestPage sends
 * the page and handleResponse reads it. initView calls onShow, attachView and onHide in order, and
 * onHide starts the first load.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubMineRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMineAllFragment extends BasePullListFragment implements FooterController {

    /**
     * A 1-based page number sent as "page". Refresh, ClubCountEvent and onHide set it to 1, and
     * load-more raises it. A failed request above page 1 steps it back, so the next load-more asks
     * for the same page again.
     */
    private int page;
    private InterestClubMineAdapter adapter;
    /**
     * Set by addBanner from a page-1 response and read by bindBanner, for both the list header and
     * the empty view's banner.
     */
    private String bannerImageUrl;
    private String bannerLinkUrl;

    public static ClubMineAllFragment newInstance() {
        Bundle args = new Bundle();
        ClubMineAllFragment fragment = new ClubMineAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册事件订阅
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消事件订阅
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Any ClubCountEvent reloads from page 1; its count field is not checked here.
     */
    @Subscribe2
    public void onTypeChangeEvent(ClubEvents.ClubCountEvent event) {
        page = 1;
        requestPage();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new InterestClubMineAdapter(getContext());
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
                page = 1;
                requestPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                page++;
                requestPage();
            }
        };
    }

    @Override
    protected View createEmptyView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_club_mine_empty, container, false);
        TextView tip = (TextView) view.findViewById(R.id.txv_club_mine_empty);
        Button action = (Button) view.findViewById(R.id.btn_club_mine_empty);
        ImageView bannerView = (ImageView) view.findViewById(R.id.imv_club_mine_banner);
        bindBanner(bannerView);
        tip.setText("您还未加入任何俱乐部！");
        action.setText("去发现");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerActivity.start(getContext(), InterestClubDiscoveryFragment.class);
            }
        });
        return view;
    }

    /**
     * onShow sets the toolbar title and attachView does nothing. onHide resets the page, sets
     * status 10001 and sends the first request, so it must come last.
     */
    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        onShow();
        attachView(root);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("我的俱乐部");

    }

    @Override
    public void attachView(View root) {

    }

    @Override
    public void onHide() {
        page = 1;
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
        // The page goes out as query params through getRequest, and the reply is parsed as
        // MyClubsResp.
        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.CLUB_MINE_ALL, params, new ApiCallback<MyClubsResp>(MyClubsResp.class) {
            @Override
            public boolean onSuccess(MyClubsResp entity) {
                // Once the fragment is detached, getActivity() is null and the reply is dropped
                // with false, so no views or adapter rows are touched.
                return getActivity() == null ? false : ClubMineAllFragment.this.handleResponse(entity);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // -10000 sets the no-network status; any other code sets 10006.
                if (page > 1) {
                    // Page 1 is never lowered to 0, so a failed refresh still retries page 1.
                    page--;
                }
                if (errorCode == -10000) {
                    switchStatus(10004);
                } else {
                    switchStatus(10006);
                }
                return false;
            }
        });
    }


    /**
     * Returns true for any non-null entity, whatever it holds. hasEmpty stays true only when no
     * created, managed or joined clubs arrive. Example: page 1 with two created clubs and nothing
     * else gives the rows [title "我创建的", club, club] and status 10006.
     */
    private boolean handleResponse(MyClubsResp entity) {
        boolean isSuccess = false;
        if (entity != null) {
            isSuccess = true;
            boolean hasEmpty = true;
            if (page == 1) {
                EventBus2.getDefault().post(new NewDynamicFragment.ProfileEvent(entity.getNoticePic(), null));
                setupCreateAction(entity);
                addBanner(entity);
                // Clearing before the rows are rebuilt makes a refresh replace the earlier rows
                // instead of adding to them.
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();

                List<InterestClubMineRespEntity.InterestClubMineEntity> items = new ArrayList<>();
                if (entity.getMyCreateClub() == null || entity.getMyCreateClub().isEmpty()) {
                } else {
                    // obtain(1, title) builds the section title row that goes ahead of its clubs.
                    items.add(InterestClubMineRespEntity.InterestClubMineEntity.obtain(1, "我创建的"));
                    items.addAll(entity.getMyCreateClub());
                    hasEmpty = false;
                }

                if (entity.getMyManageClub() == null || entity.getMyManageClub().isEmpty()) {
                } else {
                    items.add(InterestClubMineRespEntity.InterestClubMineEntity.obtain(1, "我管理的"));
                    items.addAll(entity.getMyManageClub());
                    hasEmpty = false;
                }
                // Created and managed rows go in before the joined section is appended below,
                // which keeps the three groups in that order.
                adapter.getDataList().addAll(items);

            }

            // On later pages the joined clubs are appended without a new "我加入的" title row.
            if (entity.getMyJoinClub() == null || entity.getMyJoinClub().isEmpty()) {
            } else {
                if (page == 1) {
                    adapter.getDataList().add(InterestClubMineRespEntity.InterestClubMineEntity.obtain(1, "我加入的"));
                }
                adapter.getDataList().addAll(entity.getMyJoinClub());
                hasEmpty = false;
            }

            // On later pages hasEmpty can stay true when no joined clubs come back. The else
            // branch still runs because page is not 1, so the earlier rows stay on screen with
            // status 10006.
            if (page == 1 && hasEmpty) {
                switchStatus(10005);
            } else {
                switchStatus(10006);
                adapter.notifyDataSetChanged();
            }
            // Only a getHasMore() of 1 keeps load-more available. Any other value marks loading as
            // done.
            if (entity.getHasMore() == 1) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
        }
        return isSuccess;
    }

    /**
     * Runs on every page-1 response. It stores the cover picture and link, then installs a new
     * full-width ImageView, 70dp tall after ScreenUtil conversion, as the adapter header.
     */
    private void addBanner(MyClubsResp entity) {
        this.bannerImageUrl = entity.getCoverPic();
        this.bannerLinkUrl = entity.getCoverUri();
        ImageView bannerView = new ImageView(getContext());
        bindBanner(bannerView);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(getContext(), 70.0F));
        bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerView.setLayoutParams(params);
        adapter.setHeaderView(bannerView);
    }

    private void bindBanner(ImageView bannerView) {
        // The image loads only if a URL is already stored when the view is bound, so the empty
        // view's banner may stay blank. The click listener reads bannerLinkUrl when tapped, so a
        // link stored later still works.
        if (!TextUtils.isEmpty(this.bannerImageUrl)) {
            ImageLoader2.loadImage(getContext(), this.bannerImageUrl, bannerView);
        }

        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bannerLinkUrl)) {
                    // A link starting with "http" opens in InterestClubWebFragment. Any other
                    // non-empty value is shown as a toast.
                    if (bannerLinkUrl.startsWith("http")) {
                        InterestClubWebFragment.start(getContext(), bannerLinkUrl);
                    } else {
                        ToastUtils3.showMessage(getContext(), bannerLinkUrl);
                    }
                }
            }
        });
    }

    /**
     * Runs on each page-1 response. It shows the toolbar's right text "创建", which opens
     * SquareEntryDispatcher's entry when tapped.
     */
    private void setupCreateAction(MyClubsResp entity) {
        getToolbarListener().setRightText("创建");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SquareEntryDispatcher.openSquareEntry(getActivity());
            }
        });
    }


}
