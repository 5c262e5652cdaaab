/*
 * Club discovery list with a header and sectioned rows. onHide, the error view's retry button and
 * pull-to-refresh load page 1 through requestList, and load-more asks for the next page. With a
 * network it requests the page from the server; without one it shows a toast and renders the last
 * cached page-1 response from preferences. handleDiscoveryResponse builds the header (banner,
 * search, navigation grid) and the section rows on page 1 and caches that response, while later
 * pages append only nearby clubs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubDiscoveryRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.obrania.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestClubDiscoveryFragment extends BasePullListFragment implements View.OnClickListener, FooterController {
    //model
    private InterestClubDiscoveryRespEntity data;

    private InterestClubDiscoveryAdapter adapter;
    /**
     * 1-based page of the latest request; handleDiscoveryResponse uses it to decide whether to
     * rebuild the list or append to it.
     */
    private int page;

    /**
     * Column counts for the header's navigation grid: 4 when navType is 2, 3 for any other value.
     */
    private static final int SPAN_COUNT_WIDE = 4 ;
    private static final int SPAN_COUNT_NARROW = 3 ;

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base error view's retry button is routed to onClick, which reloads page 1.
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        View view_invalid_network = errorView.findViewById(R.id.btn_invalid_network);
        view_invalid_network.setOnClickListener(this);
        return errorView;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.fragment_interest_club_discovery, container, false);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        onShow();
        attachView(view);
        onHide();
    }

    @Override
    public void attachView(View view) {
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), 1));
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("俱乐部");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightText("创建");
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SquareEntryDispatcher.openSquareEntry(getActivity());
            }
        });
    }

    @Override
    public void onHide() {
        // The page is reset before requestList because the request body and the response handler
        // both read it.
        switchStatus(10001);
        page = 1;
        requestList();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new InterestClubDiscoveryAdapter(getContext());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext()) ;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1 ;
                requestList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request; the error callback does not change it.
                page ++;
                requestList();
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry starts over from the first page.
            case R.id.btn_invalid_network:
                page = 1 ;
                requestList();
                break;
        }
    }

    private void requestList() {
        // The network check decides between a live request and the cached copy.
        boolean isNetWorkAvailable = NetworkUtils2.isNetworkAvailable(getContext());
        if (isNetWorkAvailable) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page",page) ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestData(ApiConfig2.ApiUrls.CLUB_DISCOVERY, jsonObject.toString(), new ApiCallback<InterestClubDiscoveryRespEntity>(InterestClubDiscoveryRespEntity.class) {
                @Override
                public boolean onSuccess(InterestClubDiscoveryRespEntity response) {
                    return handleDiscoveryResponse(response);
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Returns false and changes neither the page nor the status.
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            // Cached data is shown as page 1, so it replaces the list and the header. Load-more is
            // then marked done, so no further pages are requested from the cache.
            InterestClubDiscoveryRespEntity cacheData = loadCachedData();
            if (cacheData != null) {
                page = 1 ;
                handleDiscoveryResponse(cacheData);
                //切换到正常展示界面
                switchStatus(10006);
                //加载完毕
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                // With no network and no cache, status 10004 is shown.
                switchStatus(10004);
            }
        }
    }

    private boolean handleDiscoveryResponse(final InterestClubDiscoveryRespEntity response) {
        // A detached fragment or a null response is ignored and returns false.
        if (getActivity() == null || response == null) {
            return false;
        }
        switchStatus(10006);
        data = response ;
        // Page 1 rebuilds everything: a new header, then a title row made with obtain(1, ...)
        // before each section that is present; e.g. 3 interest and 5 nearby clubs give 10 rows. A
        // non-null but empty list still gets its title row.
        if (page == 1) {
            View headerView = createHeaderView(response) ;
            adapter.setHeaderView(headerView);
            adapter.getDataList().clear();
            //兴趣标签返回数据的时候，加个标签互动提示
            List<InterestClubDiscoveryRespEntity.InterestClubEntity> interest = response.getInterest();
            if (interest != null) {
                adapter.getDataList().add(InterestClubDiscoveryRespEntity.InterestClubEntity.obtain(1,"猜你喜欢"));
                adapter.getDataList().addAll(interest);
            }
            List<InterestClubDiscoveryRespEntity.InterestClubEntity> nearby = response.getNearby();
            if (nearby != null) {
                adapter.getDataList().add(InterestClubDiscoveryRespEntity.InterestClubEntity.obtain(1,"附近的俱乐部"));
                adapter.getDataList().addAll(nearby);
            }
            adapter.notifyDataSetChanged();
            //缓存数据
            cacheData(response);
        } else {//加载更多
            // Later pages carry only nearby clubs and add no title row.
            List<InterestClubDiscoveryRespEntity.InterestClubEntity> nearby = response.getNearby();
            if (nearby != null) {
                adapter.getDataList().addAll(nearby);
            }
            adapter.notifyDataSetChanged();
        }
        // Only 0 ends loading; any other value keeps load-more available.
        if (response.getHasMoreValue() == 0) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        return true;
    }

    private View createHeaderView(final InterestClubDiscoveryRespEntity response) {
        // Inflated without a parent, because the adapter attaches the view as its header.
        View headerView = LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.headview_interest_club_discovery, null);
        ImageView bannerImv = (ImageView) headerView.findViewById(com.nordenex.hepaiandroid.R.id.imv_headview_interest_club_banner);
        TextView searchButton = (TextView) headerView.findViewById(com.nordenex.hepaiandroid.R.id.txv_headview_interest_club_search);
        // The banner is hidden when there is no cover picture, and it gets a click handler only
        // when a cover uri is present.
        bannerImv.setVisibility(TextUtils.isEmpty(response.getCoverPic()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(response.getCoverPic())) {
            ImageLoader2.display(getContext(), response.getCoverPic(), bannerImv);
        }
        if (!TextUtils.isEmpty(response.getCoverUri())) {
            bannerImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uris starting with "http" open in the web page container; anything else is
                    // passed to openSchema.
                    if (response.getCoverUri().startsWith("http")) {
                        ContainerActivity.startWebPage(getContext(), response.getCoverUri());
                    } else {
                        ToastUtils3.openSchema(getContext(),response.getCoverUri());
                    }
                }
            });
        }
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen starts only while the fragment has its activity.
                if (ObjectUtils.isNotNull(getActivity())) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("FRG_NAME",ClubSearchFragment.class.getName());
                    startActivity(intent);
                }
            }
        });
        List<InterestClubDiscoveryRespEntity.NavigationItem> navigation = response.getNavigation();
        // The grid is set up only for a non-empty navigation list; otherwise its recycler view is
        // left without an adapter.
        if (navigation != null && !navigation.isEmpty() ) {
            RecyclerView mRecyclerView = (RecyclerView) headerView.findViewById(com.nordenex.hepaiandroid.R.id.rcv_headview_interest_club_navigation);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), (response.getNavType() == 2) ? SPAN_COUNT_WIDE : SPAN_COUNT_NARROW);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            NavigationAdapter mad = new NavigationAdapter(getActivity());
            mad.getDataList().addAll(navigation);
            mRecyclerView.setAdapter(mad);
        }
        return headerView;
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------------缓存
    private InterestClubDiscoveryRespEntity loadCachedData() {
        // The same name is used for both the preference file and the key; a missing or blank value
        // yields null, which sends requestList to its no-cache branch.
        String  cacheStr = PrefsReflector.getValue("CACHE_INTEREST_CLUB_DATA","CACHE_INTEREST_CLUB_DATA","");
        if (!StringUtils.isBlank(cacheStr)) {
            return GsonUtils.fromJson(cacheStr, InterestClubDiscoveryRespEntity.class);
        }
        return null;
    }

    private void cacheData(InterestClubDiscoveryRespEntity response) {
        // Stores the whole response as JSON under the name that loadCachedData reads.
        PrefsReflector.putValue("CACHE_INTEREST_CLUB_DATA","CACHE_INTEREST_CLUB_DATA",GsonUtils.toJson(response, InterestClubDiscoveryRespEntity.class));
    }

    /**
     * Adapter for the header's navigation grid; its data list is filled once in createHeaderView.
     */
    class NavigationAdapter extends HeaderFooterAdapter2<InterestClubDiscoveryRespEntity.NavigationItem> {

        NavigationAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new NavigationViewHolder(LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.headview_interest_club_discovery_item,parent,false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NavigationViewHolder mHolder = (NavigationViewHolder) holder ;
            mHolder.bind(getDataList().get(position));
        }

        class NavigationViewHolder extends BaseViewHolder2 {
           private ImageView icon ;
            private TextView title ;
            NavigationViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) findView(com.nordenex.hepaiandroid.R.id.txv_headview_interest_club_discovery_icon);
                title = (TextView) findView(com.nordenex.hepaiandroid.R.id.txv_headview_interest_club_discovery_title);
            }

            /**
             * Loads the icon and the title, and on click reports the item's type before opening
             * its schema.
             */
            void bind(final InterestClubDiscoveryRespEntity.NavigationItem item) {
                ImageLoader2.load(getContext(),item.getIcon(),icon);
                title.setText(item.getTitle());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportType(item.getType());
                        ToastUtils3.openSchema(getContext(),item.getSchema());
                    }
                });
            }
        }
    }
}
