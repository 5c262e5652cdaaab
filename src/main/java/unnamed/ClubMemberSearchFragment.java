/*
 * Runs keyword searches over a club's members as a paged list, hosted as a child of
 * ClubMemberListFragment, which calls search, replaceMembers and clearMembers on it. search stores
 * the club id and keyword that addRequestParams sends, then restarts at page 1. Both values
 * survive recreation through the saved state, so later pages keep the same query. Rows use
 * ClubMemberAdapter with the config from the parent's own arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;
import com.nordenex.hepaiandroidnew.module.club.PullToRefreshPageFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMemberSearchFragment extends PullToRefreshPageFragment<BasePresenter, ClubMemberListResp> {

    /**
     * Bundle keys for the query state saved in onSaveInstanceState.
     */
    private static final String KEY_SEARCH_CONTENT = "searchContent";
    private static final String KEY_CLUB_ID = "clubId";
    private static final String KEY_TYPE = "type";

    private String searchContent;
    private String clubId;
    private int type;

    private ClubMemberConfig config;

    public static ClubMemberSearchFragment newInstance(Bundle args) {
        ClubMemberSearchFragment fragment = new ClubMemberSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<ClubMemberListResp> getResultClass() {
        return ClubMemberListResp.class;
    }

    @Override
    protected void addRequestParams(JSONObject json) throws JSONException {
        // clubId and searchContent stay null until search runs; JSONObject drops null values, so
        // an earlier load sends neither key.
        json.put("club_id", clubId);
        json.put("content", searchContent);
        json.put("type", 1);
    }

    public void search(String clubId, String content) {
        this.clubId = clubId;
        this.searchContent = content;
        switchStatus(10001);
        // Resetting the page index makes each new keyword load from page 1 rather than continuing
        // the old query's paging.
        getBuilder().setPageIndex(1);
        loadData();
    }

    public void replaceMembers(List<ClubMemberRespEntity> members) {
        // Does nothing until the adapter exists, so a selection handed over before that is
        // dropped.
        if (getCurrentAdapter() != null) {
            ((ClubMemberAdapter) getCurrentAdapter()).setSelectedMembers(members);
        }
    }

    public void clearMembers() {
        ClubMemberAdapter adapter = (ClubMemberAdapter) getCurrentAdapter();
        List<ClubMemberRespEntity> members = adapter.getDataList();
        // Notifies only when there was something to clear.
        if (!members.isEmpty()) {
            members.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the query so paging after recreation continues with the same club and keyword.
        if (savedInstanceState != null) {
            searchContent = savedInstanceState.getString(KEY_SEARCH_CONTENT);
            clubId = savedInstanceState.getString(KEY_CLUB_ID);
            type = savedInstanceState.getInt(KEY_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_SEARCH_CONTENT, searchContent);
        outState.putString(KEY_CLUB_ID, clubId);
        outState.putInt(KEY_TYPE, type);
    }

    @Override
    protected Builder<ClubMemberListResp> createBuilder() {
        Builder<ClubMemberListResp> builder = new Builder<ClubMemberListResp>()
                .setRequestUrl(ApiUrls.CLUB_MEMBER_SEARCH)
                .setClss(ClubMemberListResp.class);
        return builder;
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        return new ClubMemberAdapter(getActivity(), getConfig(), this);
    }

    private ClubMemberConfig getConfig() {
        if (null == config) {
            // Read under ClubMemberListFragment's key, since newInstance is given the parent's own
            // arguments bundle.
            config = (ClubMemberConfig) getArguments().getSerializable(ClubMemberListFragment.CONFIG_ARG);
        }

        return config;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        return layout;
    }
}
