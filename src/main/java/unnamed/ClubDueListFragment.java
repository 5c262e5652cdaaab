/*
 * Shows a club's dues as a pull-to-refresh list, split into an unpaid section and a paid section
 * with a header row above each, and lets admins open the create screen. initView reads the club
 * id, sets up the toolbar and adapter, then loads page 1 through onHide. Pull-down resets to page
 * 1 and pull-up asks for the next page, both through requestDueList, whose success path is
 * bindDueList. The page, dueCount and role fields are shared across those calls: page-1 binds set
 * dueCount and role, and openCreateDue and createEmptyView read them. ClubFundDueDetailFragment
 * posts DueChangedEvent through the event bus, which makes this list reload from page 1.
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
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubDueListFragment extends BasePullListFragment implements FooterController {

    /**
     * Page number sent to the server. It is set to 1 on each reload and goes up by one on each
     * load-more.
     */
    private int page;
    /**
     * Count of unpaid dues from the last page-1 bind. It stays -1 until the first page 1 arrives,
     * which keeps openCreateDue from acting before the count is known.
     */
    private int dueCount = -1;
    /**
     * Role code from the last page-1 response, 0 before any response. createEmptyView reads it to
     * decide whether the create button shows.
     */
    private int role;
    private String clubId;
    private ClubDueListAdapter dueAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment and paired with unregister in onDestroy,
        // so DueChangedEvent still arrives while another screen is on top.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Kept in a typed field so the bind and attach steps can call setClubId and setClubRole,
        // which the base adapter type lacks.
        dueAdapter = new ClubDueListAdapter(getContext());
        return dueAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                page = 1;
                requestDueList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                // A failed load-more steps this back in onErrorCode, so the next pull-up asks for
                // the same page again.
                page++;
                requestDueList();
            }
        };
    }

    @Override
    public void initView(View rootView, Bundle bundle) {
        super.initView(rootView, bundle);
        // Arguments are read first so clubId is set before attachView passes it to the adapter and
        // onHide sends it in the request.
        loadArguments();
        onShow();
        attachView(rootView);
        onHide();
    }

    private void loadArguments() {
        clubId = getArguments().getString("CLUB_ID");
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("俱乐部费用");
        // Hidden until bindDueList learns the role. updateCreateButton then shows it to admins
        // only.
        getToolbarListener().setRightTextVisibility(View.INVISIBLE);
        getToolbarListener().setRightText("创建");
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateDue();
            }
        });
    }

    private void openCreateDue() {
        // Does nothing until a page 1 has been bound.
        if (dueCount != -1) {
            // The limit check allows creation while the count is below 10. For example, with 10
            // unfinished items, an eleventh cannot be opened.
            if (dueCount < 10) {
                Bundle bundle = new Bundle();
                bundle.putString("CLUB_ID", clubId);
                ContainerActivity.start(getContext(), ClubDueCreateFragment.class, bundle);
            }
            else {
                ToastUtils3.show("您最多只能创建10项俱乐部费用");
            }
        }
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(R.layout.layout_club_notice_empty, null);
        TextView hintText = (TextView) emptyView.findViewById(R.id.club_notice_empty);
        hintText.setText("俱乐部还没有收过会费哦");
        Button button = (Button) emptyView.findViewById(R.id.club_notice_create);
        button.setText("创建会费");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateDue();
            }
        });
        // Uses the role from the last page-1 bind, so only admins see the button.
        button.setVisibility(role == ClubRole.Admin.getCode() ? View.VISIBLE : View.GONE);
        return emptyView;
    }

    @Override
    public void attachView(View view) {
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), 1));
        dueAdapter.setClubId(clubId);
    }

    @Override
    public void onHide() {
        // Serves as the reload entry point: initView and onDueChanged both call it to restart from
        // page 1.
        switchStatus(10001);
        page = 1;
        requestDueList();
    }

    @Subscribe2
    public void onDueChanged(DueChangedEvent event) {
        // Raised by one before the reload. The page-1 bind that follows replaces it with the
        // server's unpaid count.
        dueCount++;
        onHide();
    }

    private void requestDueList() {
        JSONObject params = new JSONObject();
        // A put failure is only logged, and the request still goes out with whatever was added.
        try {
            params.put("club_id", clubId);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.urls.clubDueList, params.toString(), new ApiCallback<DuesRecords>(DuesRecords.class) {
            @Override
            public boolean onSuccess(DuesRecords data) {
                return bindDueList(data);
            }

            @Override
            public boolean onErrorCode(int errCode) {
                // Example: a failed request for page 3 sets page back to 2. Page 1 stays at 1.
                if (page > 1)
                    page--;
                // Error code -10000 maps to status 10004, and any other code maps to 10005.
                if (errCode == -10000)
                    switchStatus(10004);
                else
                    switchStatus(10005);
                return false;
            }
        });
    }

    private boolean bindDueList(DuesRecords data) {
        // A null body or a detached fragment leaves the list as it was.
        if (data == null || getActivity() == null) {
            return false;
        }
        // Only page 1 resets the list and carries the unpaid section. Later pages append paid dues
        // only.
        if (page == 1) {
            // Reset first so that a page 1 without an unpaid list leaves a count of 0, not the old
            // count.
            dueCount = 0;
            role = data.getRole();
            updateCreateButton(data.getRole());
            dueAdapter.setClubRole(data.getRole());
            dueAdapter.getDataList().clear();
            dueAdapter.notifyDataSetChanged();
            List<DuesRecords.DuesRecord> unpayDueList = data.getUnPay();
            if (unpayDueList != null && !unpayDueList.isEmpty()) {
                dueCount = unpayDueList.size();
                if (ClubRole.fromCode(data.getRole()) == ClubRole.Admin) {
                    // A header row made with type 1 goes before the unpaid items. Its text depends
                    // on whether the viewer is an admin.
                    dueAdapter.getDataList().add(DuesRecords.DuesRecord.create(1, "未收齐"));
                }
                else {
                    dueAdapter.getDataList().add(DuesRecords.DuesRecord.create(1, "未支付"));
                }
                dueAdapter.getDataList().addAll(unpayDueList);
            }
        }
        List<DuesRecords.DuesRecord> payDueList = data.getPay();
        if (payDueList != null && !payDueList.isEmpty()) {
            // The paid header is added once, on page 1. Example: page 1 with 2 unpaid and 3 paid
            // dues gives 7 rows (two of them headers) and dueCount 2. A page 2 with 4 paid dues
            // then adds 4 rows and no header.
            if (page == 1) {
                if (ClubRole.fromCode(data.getRole()) == ClubRole.Admin) {
                    dueAdapter.getDataList().add(DuesRecords.DuesRecord.create(1, "已收齐"));
                }
                else {
                    dueAdapter.getDataList().add(DuesRecords.DuesRecord.create(1, "已结束"));
                }
            }
            dueAdapter.getDataList().addAll(payDueList);
        }
        dueAdapter.notifyDataSetChanged();
        // A hasMore value of 1 keeps load-more available. Any other value marks loading as done.
        if (data.getHasMore() == 1) {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        else {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
        // Header rows count as items, so the list is empty only when both sections are missing.
        switchStatus(dueAdapter.getDataList().isEmpty() ? 10005 : 10006);
        return true;
    }

    private void updateCreateButton(int role) {
        getToolbarListener().setRightTextVisibility(ClubRole.fromCode(role) == ClubRole.Admin ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Carries no data. Receiving it is the signal to reload.
     */
    public static class DueChangedEvent {}

}
