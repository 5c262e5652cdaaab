/*
 * Searches clubs by a typed keyword or by a picked tag and shows the paged results in a
 * pull-to-refresh list. Typed edits, tag picks coming back from the adapter through operate,
 * pull-to-refresh and load-more each set the shared page and type fields and then call doSearch.
 * doSearch reads the edit box and either clears the results or posts a JSON request. Because page
 * and type are read only when the request body is built, they must be set before doSearch runs. A
 * reply fills the adapter list, shows resultLayout when nothing is listed, and sets the refresh
 * state from hasMore.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IClubSearchOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;

import java.util.List;

import org.json.JSONObject;

public class ClubSearchFragment extends BasePullListFragment implements IClubSearchOperate {

    /**
     * Holds the search text; doSearch reads it again on every call, so it is the only source of
     * the keyword that is sent.
     */
    private ClearEditText searchEdit;
    /**
     * Shown only when a finished search leaves the adapter list empty; hidden when there are
     * results or the keyword is blank.
     */
    private RelativeLayout resultLayout;

    private ClubSearchAdapter resultAdapter;
    protected Button createClubButton;

    private String searchWord;
    /**
     * searchFrom and clubId are sent as "from" and "club_id" with every request; clubId stays null
     * without a CLUB_ID argument.
     */
    private int searchFrom;
    private String clubId;

    /**
     * 1-based page sent to the server: reset to 1 for a new search, raised on load-more, and
     * lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Sent as search_type: a typed edit sets 0, a picked tag sets 1, and the SEARCH_TYPE argument
     * gives the first value.
     */
    private int type = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stand: type and searchFrom are 0, searchWord and clubId
        // are null, and so no initial search runs.
        if (!ObjectUtils.isEmpty(getArguments())) {
            searchWord = getArguments().getString("SEARCH_WORD");
            type = getArguments().getInt("SEARCH_TYPE", 0);
            searchFrom = getArguments().getInt("SEARCH_FROM", 0);
            clubId = getArguments().getString("CLUB_ID");
        }
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
         // Keeps the typed adapter in resultAdapter for the list edits below, and passes this
         // fragment so tag taps reach operate.
         return resultAdapter = new ClubSearchAdapter(getActivity(), this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                doSearch();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                doSearch();
            }
        };
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_search, null);
    }

    @Override
    public void initView(final View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The views must be looked up before setupViews uses them.
        initViews(view);
        setupViews();

    }

    @Override
    public void operate(Operate op, ClubTagEntity clubTagEntity, int position) {
        // Only search_tag is handled; any other operation is ignored, and so is a null tag.
        switch (op) {
            case search_tag:
                if(!ObjectUtils.isEmpty(clubTagEntity)){
                    page = 1;
                    type = 1;
                    // Detaching the watcher keeps setText from firing onTextChanged, which would
                    // reset type to 0 and send a second request; the single search below goes out
                    // with type 1 and the tag name.
                    searchEdit.removeTextChangedListener(searchTextWatcher);
                    searchEdit.setText(clubTagEntity.getTagName());
                    searchEdit.addTextChangedListener(searchTextWatcher);
                    doSearch();
                }
                break;
        }
    }

    private void initViews(View view) {
        searchEdit = (ClearEditText) view.findViewById(R.id.edt_topic_search);
        resultLayout = (RelativeLayout) view.findViewById(R.id.rel_club_search_resulte);
        createClubButton = (Button) view.findViewById(R.id.btn_create_club);
    }

    private void setupViews() {
        getToolbarListener().setTitleText("搜索");

        createClubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SquareEntryDispatcher.openSquareEntry(getActivity());
            }
        });

        // 带有初始搜索词时直接搜索 (filled before the watcher below is attached, so one search goes)
        if (!TextUtils.isEmpty(searchWord)) {
            // type keeps the value from the SEARCH_TYPE argument here, unlike after a typed edit.
            page = 1;
            searchEdit.setText(searchWord);
            doSearch();
        }
        // Every typed text change restarts the search at page 1 as a keyword search, one request per
        // edit.
        searchEdit.addTextChangedListener(searchTextWatcher);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            page = 1;
            type = 0;
            doSearch();
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };

    /**
     * With no adapter yet, nothing happens. A blank keyword clears the list and hides resultLayout
     * without a request or a refresh-state change; otherwise the adapter gets the keyword before
     * the request goes out.
     */
    private void doSearch() {
        if (!ObjectUtils.isEmpty(getCurrentAdapter())) {
            final String keyword = searchEdit.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                resultAdapter.getDataList().clear();
                resultAdapter.notifyDataSetChanged();
                resultLayout.setVisibility(View.GONE);
            } else {
                resultAdapter.setKeyword(keyword);
                requestSearch(keyword);
            }
        }
    }

    private void requestSearch(final String keyword) {
        // Without a network only a toast is shown and a load-more page is given back.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            // A put that throws is only logged; the request is still sent with whatever keys were
            // set.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                jsonObject.put("keyword", keyword);
                jsonObject.put("search_type", type);
                jsonObject.put("from", searchFrom);
                // org.json drops a key that is put with a null value, so club_id is left out when
                // no CLUB_ID argument was given.
                jsonObject.put("club_id", clubId);
            } catch (final Exception e) {
                e.printStackTrace();
            }

            requestData(ApiConstants.ApiUrls.clubSearchUrl, jsonObject.toString(), new ApiCallback<ClubBlockPage>(ClubBlockPage.class) {
                @Override
                public boolean onSuccess(final ClubBlockPage data) {
                    // afterSearch runs even when handleSearchResult returns false, so a null reply
                    // still updates the status and refresh state.
                    boolean result = handleSearchResult(data);
                    afterSearch(data);

                    return result;
                }

                @Override
                public boolean onErrorCode(final int code) {
                    // A failed load-more gives its page back, so the next load-more asks for it
                    // again; page 1 is never lowered.
                    if (page > 1) page--;
                    switchStatus(10006);
                    return false;
                }
            });
        } else {
            if (page > 1) page--;
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    private boolean handleSearchResult(final ClubBlockPage blockPage) {
        // Returns false and leaves the list untouched when the fragment has no activity or the
        // reply is null.
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(blockPage)) {
            return false;
        }
        final List<ClubBlock> list = blockPage.getList();
        // Page 1 clears and notifies before adding, so the new items are only shown on the
        // adapter's next refresh; a page 1 without clubs leaves no earlier results behind.
        if (1 == page) {
            resultAdapter.getDataList().clear();
            resultAdapter.notifyDataSetChanged();
        }
        if (ObjectUtils.isNotEmpty(list)) {
            resultAdapter.getDataList().addAll(list);
        }

        // Judged on the whole list, not on this page: page 1 with no clubs shows resultLayout,
        // while an empty page 3 after 40 loaded rows keeps it hidden.
        if(resultAdapter.getDataList().size() == 0){
            resultLayout.setVisibility(View.VISIBLE);
        } else{
            resultLayout.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * The parameter page is the reply, and it hides the page counter field inside this method.
     */
    private void afterSearch(final ClubBlockPage page) {
        switchStatus(10006);
        // A null reply or a hasMore of 0 ends load-more; any other hasMore leaves the list idle
        // for the next pull.
        if (ObjectUtils.isEmpty(page) || page.getHasMore() == 0) {
            // 没有更多数据
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
    }
}
