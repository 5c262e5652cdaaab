/*
 * Shows a paged, pull-to-refresh list of a club's members, either the management team or all
 * members depending on a filter flag stored in the arguments. That flag sets the request's type
 * parameter and whether the adapter runs in set-manager mode. It also decides whether an Admin
 * viewer gets an add button and whether one Admin row is dropped from the first page. The add
 * button opens ClubMemberListFragment for a result, and a RESULT_OK return reloads the list from
 * page one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.module.club.PullToRefreshPageFragment;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.obrania.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubManagerFragment extends PullToRefreshPageFragment<BasePresenter, ClubMemberListResp> {
    /**
     * Request code that links the add-member screen to the check in onActivityResult.
     */
    private static final int REQUEST_ADD_MEMBER = 5;
    private static final String ARG_FILTER_ADMIN = "filter_admin";


    /**
     * Adds the filter flag to ClubUtils' club id and role arguments. Build arguments here, because
     * isFilterAdmin otherwise falls back to true.
     */
    public static Bundle newArguments(String clubId, int role, boolean filterAdmin) {
        Bundle bundle = ClubUtils.newArguments(clubId, role);
        bundle.putBoolean(ARG_FILTER_ADMIN, filterAdmin);
        return bundle;
    }


    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        getToolbar().setTitleText("管理层");
        int role = ClubUtils.getClubRole(getArguments());
        // The add button appears only in the management list, and only when the role in the
        // arguments is at or above the Admin code.
        if (isFilterAdmin() && role >= ClubRole.Admin.getCode()) {
            getToolbar().setRightText("添加");
            getToolbar().setRightTextVisibility(View.VISIBLE);
            getToolbar().setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClubMemberConfig config = new ClubMemberConfig();
                    // The picker opens searchable, in set-manage mode and without the current
                    // user. ClubMemberAdapter, when hosted by ClubMemberListFragment in that mode,
                    // finishes with RESULT_OK after a successful role change.
                    config.setClubId(ClubUtils.getClubId(getArguments())).setRole(ClubUtils.getClubRole(getArguments())).setSearch(true).setSetManage(true).setFilterSelf(true);
                    ContainerActivity.startForResult(getActivity(), ClubMemberListFragment.class, ClubMemberListFragment.newArguments(config), REQUEST_ADD_MEMBER);
                }
            });
        }
        // Sets the initial status before the first load starts.
        switchStatus(10001);
        loadData();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = super.createEmptyView(inflater, container, savedInstanceState);
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_nodata);
        tv.setText("暂无管理");
        return emptyView;
    }

    private boolean isFilterAdmin() {
        // A missing flag counts as true, so a fragment started without newArguments behaves as the
        // management list.
        return getArguments().getBoolean(ARG_FILTER_ADMIN, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resetting to page 1 before loading makes the reload replace the list. It also re-applies
        // the Admin-row filter in onPageReceived, which acts only on page 1.
        if (requestCode == REQUEST_ADD_MEMBER && resultCode == Activity.RESULT_OK) {
            getBuilder().setPageIndex(1);
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Class<ClubMemberListResp> getResultClass() {
        return ClubMemberListResp.class;
    }

    @Override
    protected void addRequestParams(JSONObject request) throws JSONException {
        request.put("club_id", ClubUtils.getClubId(getArguments()));
        request.put("type", isFilterAdmin() ? 1 : 0);//0:所有人 1:管理人员
    }

    @Override
    protected PullToRefreshPageFragment.Builder<ClubMemberListResp> createBuilder() {
        return new PullToRefreshPageFragment.Builder<ClubMemberListResp>()
                .setRequestUrl(ApiConfig2.urls.clubMemberList)
                .setClss(ClubMemberListResp.class);
    }

    @Override
    protected void onPageReceived(ClubMemberListResp result) {
        // Only the first page is filtered, and only when the response says the viewer is Admin.
        // The loop drops the first entry with the Admin role and stops, so at most one row is
        // removed. Later pages and other viewers see every row.
        if (getBuilder().getPageIndex() == 1) {
            if (isFilterAdmin() && result.getRole() == ClubRole.Admin.getCode()) {
                Iterator<ClubMemberRespEntity> it = result.getItems().iterator();
                while (it.hasNext()) {
                    if (it.next().getRole() == ClubRole.Admin.getCode()) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // setSetManage mirrors the filter flag. In the management list the adapter therefore shows
        // action buttons, leaves out "remove from club", and asks for confirmation before
        // unsetting a manager.
        return new ClubMemberAdapter(getActivity(),
                new ClubMemberConfig().setClubId(ClubUtils.getClubId(getArguments()))
                        .setRole(ClubUtils.getClubRole(getArguments()))
                        .setSetManage(isFilterAdmin()),
                ClubManagerFragment.this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

}
