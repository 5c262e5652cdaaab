/*
 * One tab's pull-to-refresh list of clubs, filtered by a type taken from the fragment arguments.
 * The type picks the toolbar setup, the empty view's text and action, the request's "type" param
 * and which ClubCountEvent reloads the list. A page-1 response clears the list and later pages
 * append. For type 1, a page-1 response also posts BannerInfo for ClubMineFragment's banner.
 * Refresh, events and onHide reset the page to 1, and a failed load-more steps it back.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubMineRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMineListFragment extends BasePullListFragment implements FooterController {

    /**
     * Argument key written by newInstance and read by readArguments.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    private int page;
    private int type;
    /**
     * Overwritten by every successful response, not only by page 1.
     */
    private InterestClubMineRespEntity mineInfo;
    private InterestClubMineAdapter adapter;

    public static ClubMineListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        ClubMineListFragment fragment = new ClubMineListFragment();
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

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new InterestClubMineAdapter(getContext());
        return adapter;
    }

    @Subscribe2
    public void onTypeChangeEvent(ClubEvents.ClubCountEvent event) {
        // Only events whose count equals this list's type reload it. An event with count 2
        // refreshes only the type-2 tab.
        if(event.count == type) {
            page = 1;
            requestPage();
        }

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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_club_mine_list_empty, container, false);
        TextView tip = (TextView) view.findViewById(R.id.txv_club_mine_empty);
        Button action = (Button) view.findViewById(R.id.btn_club_mine_empty);
        // Types 1 and 2 get their own tip and button. Any other type drops the inflated layout and
        // returns the base class's empty view.
        if (type == 1) {
            // 我管理的
            tip.setText("您还未创建俱乐部，\n聚集同好一起玩转合拍！");
            action.setText("去创建");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquareEntryDispatcher.openSquareEntry(getActivity());
                }
            });
        } else if (type == 2) {
            // 我加入的
            tip.setText("您还未加入任何俱乐部！");
            action.setText("去发现");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContainerActivity.start(getContext(), InterestClubDiscoveryFragment.class);
                }
            });
        } else {
            view = super.createEmptyView(layoutInflater,container,savedInstanceState);
        }
        return view;
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        // Must run before onShow and the first request, because both depend on type.
        readArguments();
        onShow();
        attachView(root);
        onHide();
    }

    @Subscribe2
    public void onUserChangeEvent(ClubChangeEvent event){
        // A detached fragment or an event that ObjectUtils reports empty is ignored. Otherwise the
        // list shows status 10001 and reloads page 1.
        if(ObjectUtils.isEmpty(getActivity())) return;

        if(ObjectUtils.isEmpty(event)) return;

        page = 1;
        switchStatus(10001);

        requestPage();
    }


    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt gives 0 when the key is missing, and 0 matches neither type branch in
            // onShow or createEmptyView.
            type = args.getInt(EXTRA_TYPE);
        }
    }

    @Override
    public void onShow() {
        // Only type 1 sets the toolbar title and the "创建" action, so the type-2 tab leaves the
        // toolbar unchanged.
        if (type == 1) {
            getToolbarListener().setTitleText("我的俱乐部");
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
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // page and type are sent as a JSON string through getJsonString, and the reply is parsed
        // as InterestClubMineRespEntity.
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.CLUB_MINE_LIST, params.toString(),
                new ApiCallback<InterestClubMineRespEntity>(InterestClubMineRespEntity.class) {
                    @Override
                    public boolean onSuccess(InterestClubMineRespEntity respEntity) {
                        return ClubMineListFragment.this.handleResponse(respEntity);
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // On an error code the status is left unchanged, so a first load can stay
                        // on the loading state. A failed load-more steps the page back.
                        if (page > 1) {
                            page--;
                        }
                        return false;
                    }
                });
    }


    /**
     * Returns false and changes nothing when the entity is null or the fragment is detached.
     * Example: page 1 with 3 items gives 3 rows and status 10006. A following page with no items
     * keeps those 3 rows and the status, and a getHasMore() of 0 then marks loading as done.
     */
    private boolean handleResponse(InterestClubMineRespEntity entity) {
        boolean isSuccess = false;
        if (entity != null && getActivity() != null) {
            mineInfo = entity;
            isSuccess = true;
            if (page == 1) {
                if (type == 1) {
                    // Only type 1 feeds ClubMineFragment's banner, and only from a page-1
                    // response.
                    EventBus2.getDefault().post(new ClubMineFragment.BannerInfo(entity.getCoverPic(), entity.getCoverUri()));
                }
                // Clearing on page 1 makes a refresh replace the old rows rather than append to
                // them.
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }

            List<InterestClubMineRespEntity.InterestClubMineEntity> items = entity.getItems();
            if (items == null || items.isEmpty()) {
                // An empty page switches to the empty status only when no earlier rows remain.
                if (adapter.getDataList().isEmpty()) {
                    switchStatus(10005);
                }
            } else {
                adapter.getDataList().addAll(items);
                adapter.notifyDataSetChanged();
                switchStatus(10006);
            }
            // Only 0 stops load-more; any other value leaves it idle.
            if (entity.getHasMore() == 0) {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            }
        }
        return isSuccess;
    }


}
