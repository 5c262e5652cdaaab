/*
 * Lets the user pick a film, a day and a cinema, then returns all three to the calling screen as
 * intent extras. The header holds a film pager fragment, two arrow buttons, an "any cinema" option
 * and a horizontal strip of dates. The list below shows cinemas that are fetched page by page over
 * HTTP for the current film id and query date. Changing the film through setSelectedMovie, or the
 * date through setQueryDate, resets the page counter and the paging object, clears the rows and
 * refreshes. The pageScrolling flag is set by the pager listener, and loadData discards results
 * that arrive while it is true.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;
import cn.vivi.recyclercomp.view.BottomLoadStateView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.meet.dao.CinemaInfo;
import com.nordenex.hepaiandroid.meet.dao.MoviceData;
import com.nordenex.hepaiandroid.meet.dao.MoviceInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.SuperProgressBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiResponse2;
import unnamed.BaseListAdapter;
import unnamed.CinemaListAdapter;
import unnamed.DateUtils2;
import unnamed.DensityUtils;
import unnamed.HttpClient;
import unnamed.ObjectUtils;
import unnamed.PagedResponse;
import unnamed.RequestParams;
import unnamed.StatusCallback;

/**
 * 描述：选取要看的电影界面
 */

public class SelectMoviceActivity extends MyListActivity implements View.OnClickListener {
    /**
     * Passed to setResult as the result code, so a caller checks resultCode against this value;
     * RESULT_OK is never returned here.
     */
    public final static int REQUEST_SELECT_MOVICE = 1010;
    public final static String EXTRA_CINEMA = "extra_cinema";
    public final static String EXTRA_MOVICE = "extra_movice";
    public final static String EXTRA_DATE = "extra_date";

    private String movieId, queryDate;
    /**
     * True while the film pager sits between two pages; successful cinema responses received in
     * that state are dropped by loadData.
     */
    private boolean pageScrolling = false;
    /**
     * HttpClient fills this on each request, and its hasMore decides both whether page advances
     * and which load state follows. It is replaced with a fresh instance whenever the film or the
     * date changes.
     */
    private PagedResponse<CinemaInfo> cinemaPaging = new PagedResponse<CinemaInfo>(CinemaInfo.class);
    private View headerView;
    private TextView movieNameView, anyCinemaView;
    private ImageView leftArrow, rightArrow;
    private MoviceInfo selectedMovie, movieInfo;
    private CinemaInfo selectedCinema;
    private RecyclerView dateList;
    private MoviceListFragment movieListFragment;
    private List<MoviceData.Date> dates;
    private DateAdapter dateAdapter;
    /**
     * Page number sent to the server; reset to 0 on each film or date change and incremented
     * before a request only while paging reports more.
     */
    private int page;
    /**
     * Raw date extra from the launching intent, used only by indexOfDate to preselect a date
     * entry.
     */
    private String intentDate;
    /**
     * Value of the chosen date entry that is returned in the result; setDates sets it to the first
     * entry's value, and each date tap overwrites it.
     */
    public String selectedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    protected void initPage() {
        setTitle("选择影片");
        page = 0;
        setRefreshEnabled(false);
        clearTitleBar();
        initListView();
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new CinemaListAdapter(this, null);
    }

    @Override
    public void loadData() {
        RequestParams params = ApiConfig.createParams(this);
        if (cinemaPaging.hasMore())
            page++;
        params.put("date", queryDate);
        params.put("page", "" + page);
        params.put("movie_id", movieId);
        new HttpClient(this, cinemaPaging).get(ApiConfig.CINEMA_LIST, params, new StatusCallback<List<CinemaInfo>>(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<CinemaInfo> content) {
                // results arriving while the movie pager is being swiped are dropped
                if (!pageScrolling) {
                    // Page 1 counts as a fresh load, so existing rows are removed before the new
                    // ones are appended.
                    if (page == 1) {
                        getAdapter().getItems().clear();
                        getAdapter().notifyDataSetChanged();
                    }
                    if (null != content && content.size() > 0) {
                        // The insertion range shifts by one when a header row sits above the
                        // items; with 5 cinemas shown plus a header, the new rows start at 6.
                        int start = getAdapter().getItems().size() + (getAdapter().hasHeader() ? 1 : 0);
                        getAdapter().getItems().addAll(content);
                        getAdapter().notifyItemRangeInserted(start, content.size());
                    } else {
                        // An empty page marks the list finished, but handleLoadResult then sets
                        // the final state from hasMore, which can turn it back to IDLE.
                        setLoadState(LoadState.FINISH);
                    }
                    handleLoadResult(cinemaPaging);
                }
                // Runs even when results were dropped, so the EMPTY_REFRESHING status set while
                // building the header is cleared on every successful response.
                setCompStatus(CompStatus.CONTENT);
            }
        });
    }

    /**
     * IDLE lets the list request another page, while FINISH shows the all-loaded footer;
     * completeRefresh runs in either case.
     */
    public void handleLoadResult(ApiResponse2 cinemaResponse) {
        if (cinemaResponse.hasMore())
            setLoadState(LoadState.IDLE);
        else
            setLoadState(LoadState.FINISH);
        completeRefresh();
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.activity_select_movice_header, null);
        // Order matters: initList uses the fragment, the arrows and the date list that
        // initHeaderViews looks up.
        initHeaderViews(headerView);
        initList();
        return headerView;
    }

    private void initHeaderViews(View headerView) {
        setCompStatus(CompStatus.EMPTY_REFRESHING);
        movieNameView = (TextView) headerView.findViewById(R.id.tvMoviceName);
        leftArrow = (ImageView) headerView.findViewById(R.id.ivCinemaLeft);
        rightArrow = (ImageView) headerView.findViewById(R.id.ivCinemaRight);
        anyCinemaView = (TextView) headerView.findViewById(R.id.tvAnyCinema);
        // The film fragment must already be in the activity's layout when the header is inflated,
        // or the setActivity call that follows fails on null.
        movieListFragment = (MoviceListFragment) getSupportFragmentManager().findFragmentById(R.id.fgCinemaList);
        movieListFragment.setActivity(this);
        movieListFragment.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A nonzero offset means the pager is between two pages; at rest both values are
                // zero and the flag clears.
                if (positionOffset != 0 && positionOffsetPixels != 0) {
                    pageScrolling = true;
                } else {
                    pageScrolling = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 is ViewPager.SCROLL_STATE_IDLE, so the flag also clears when a swipe settles,
                // without relying on a zero-offset onPageScrolled.
                if (state == 0)
                    pageScrolling = false;
            }
        });
        dateList = (RecyclerView) headerView.findViewById(R.id.rlDate);
    }

    private void initList() {
        // The film is handed to the fragment at once; the raw date is kept for indexOfDate.
        movieInfo = (MoviceInfo) getIntent().getSerializableExtra(EXTRA_MOVICE);
        intentDate = getIntent().getStringExtra(EXTRA_DATE);
        movieListFragment.setCurrentMovice(movieInfo);
        // The adapter holds this same list instance, so setDates must change it in place rather
        // than replace it.
        dates = new ArrayList<>();
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        anyCinemaView.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateList.setLayoutManager(manager);
        dateAdapter = new DateAdapter(this, dates);
        dateList.setAdapter(dateAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCinemaLeft:
                movieListFragment.previousMovice();
                break;
            case R.id.ivCinemaRight:
                movieListFragment.nextMovice();
                break;
            case R.id.tvAnyCinema:
                // The "any cinema" choice is a built CinemaInfo; -200 lies outside the latitude
                // range of -90 to 90 and the longitude range of -180 to 180.
                CinemaInfo anyCinema = new CinemaInfo();
                anyCinema.setName("任意影院");
                anyCinema.setLat(-200);
                anyCinema.setLon(-200);
                // selectedMovie is still null here if setSelectedMovie has not been called.
                finishWithResult(anyCinema, selectedMovie);
                break;
        }
    }

    private void finishWithResult(CinemaInfo cinemaInfo, MoviceInfo moviceInfo) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CINEMA, cinemaInfo);
        intent.putExtra(EXTRA_MOVICE, moviceInfo);
        // Null when setDates has not run and no date was tapped.
        intent.putExtra(EXTRA_DATE, selectedDate);
        setResult(REQUEST_SELECT_MOVICE, intent);
        finish();
    }

    public void setSelectedMovie(MoviceInfo moviceInfo) {
        if (moviceInfo == null)
            return;
        selectedMovie = moviceInfo;
        // A film id of "-1" skips the cinema query; any other id resets the page, the paging
        // object and the rows before refreshing with the new movie_id.
        if (!TextUtils.equals(moviceInfo.getMovie_id(), "-1")) {
            movieId = moviceInfo.getMovie_id();
            page = 0;
            cinemaPaging = new PagedResponse<CinemaInfo>(CinemaInfo.class);
            getAdapter().getItems().clear();
            getAdapter().notifyDataSetChanged();
            refresh();
        } else {
            // No cinema query runs, so the films, dates and "any cinema" are shown as they are.
            setCompStatus(CompStatus.CONTENT);
        }
    }

    public void setDates(List<MoviceData.Date> dates) {
        this.dates.clear();
        // A built first entry uses the near_movice string as both label and value, so it always
        // sits at position 0 and is the default selection.
        MoviceData.Date firstDate = new MoviceData.Date();
        firstDate.setH_date(getString(R.string.near_movice));
        firstDate.setDate(getString(R.string.near_movice));
        this.dates.add(firstDate);
        // addAll throws if the given list is null.
        this.dates.addAll(dates);
        selectedDate = firstDate.getDate();
        dateAdapter.setCheckedPosition(0);
        // The search runs after the built entry was added, so the found index matches adapter
        // positions and replaces the default check at 0. Only the check moves; selectedDate keeps
        // the first entry's value.
        int position = indexOfDate();
        if (position != -1)
            dateAdapter.setCheckedPosition(position);
        dateAdapter.notifyDataSetChanged();
    }

    public int indexOfDate() {
        if (!TextUtils.isEmpty(intentDate)) {
            // "3" picks the built first entry. Any other value is read in the pattern
            // yyyyMMddhhmmss and compared as yyyy-MM-dd with each entry's date; an empty value or
            // no match gives -1.
            if (TextUtils.equals(intentDate, "3"))
                return 0;
            String date = DateUtils2.convertFormat(this.intentDate, "yyyyMMddhhmmss", "yyyy-MM-dd");
            if (dates != null) {
                for (int i = 0; i < dates.size(); i++) {
                    if (TextUtils.equals(date, dates.get(i).getDate()))
                        return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public void setQueryDate(String date) {
        // A date change restarts paging and clears the rows before the refresh, so the next
        // successful load builds a new list.
        queryDate = date;
        page = 0;
        cinemaPaging = new PagedResponse<CinemaInfo>(CinemaInfo.class);
        getAdapter().getItems().clear();
        getAdapter().notifyDataSetChanged();
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // With no cinemas loaded the tap is ignored and no result is returned.
        if (ObjectUtils.isEmpty(getAdapter().getItems()) || getAdapter().getItems().size() == 0)
            return;
        selectedCinema = (CinemaInfo) getAdapter().getItems().get(position);
        finishWithResult(selectedCinema, selectedMovie);
    }

    public class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private List<MoviceData.Date> dates;
        /**
         * -1 means no entry is checked until setCheckedPosition or a tap sets one.
         */
        int checkedPosition = -1;

        public DateAdapter(Context context, List<MoviceData.Date> dates) {
            this.inflater = LayoutInflater.from(context);
            this.dates = dates;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_movice_date, null);
            DateViewHolder dateViewHolder = new DateViewHolder(view);
            return dateViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            MoviceData.Date date = dates.get(position);
            dateViewHolder.checkBox.setText(date.getH_date());
            if (position == checkedPosition)
                dateViewHolder.checkBox.setChecked(true);
            else
                dateViewHolder.checkBox.setChecked(false);
            dateViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After the full rebind the tapped entry is the only checked one, and the
                    // activity's selectedDate is updated at once.
                    checkedPosition = position;
                    DateAdapter.this.notifyDataSetChanged();
                    selectedDate=dates.get(position).getDate();
                    // The query runs one second later and reads selectedDate when it fires, so
                    // several quick taps each start a query, but all of them use the latest date.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setQueryDate(selectedDate);
                        }
                    }, 1000);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so changes made by setDates show up after
            // notifyDataSetChanged.
            return dates.size();
        }

        public void setCheckedPosition(int position) {
            this.checkedPosition = position;
        }

        public class DateViewHolder extends RecyclerView.ViewHolder {
            private CheckBox checkBox;

            public DateViewHolder(View itemView) {
                super(itemView);
                bindViews(itemView);
            }

            private void bindViews(View view) {
                checkBox = (CheckBox) view.findViewById(R.id.tvDate);
            }
        }
    }

    @Override
    public BottomLoadStateView createLoadStateView(LayoutInflater inflater) {
        // One view is built for each footer state: more, finished, empty, error and loading.
        TextView moreView = new TextView(this);
        moreView.setText("waiting...");
        //--<FINISH>--滑到底部（没有更多数据时显示）
        TextView finishView = new TextView(this);
        finishView.setText("已加载所有数据");
        // 10 dp converted to pixels for the current screen density.
        int padding = DensityUtils.dipToPx(this, 10);
        finishView.setPadding(padding, padding, padding, padding);
        finishView.setGravity(Gravity.CENTER);
        finishView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //--<EMPTY>--空数据时显示
        TextView emptyView = new TextView(this);
        padding = DensityUtils.dipToPx(this, 10);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setText("没有数据");
        //---<ERROR>--加载失败时显示
        TextView errorView = new TextView(this);
        errorView.setText("网络有问题");
        // The error view starts hidden; BottomLoadStateView receives the views in the order more,
        // loading, empty, finish, error.
        errorView.setVisibility(View.GONE);
        //---<LOADING>
        ProgressBar loadingView = new SuperProgressBar(this);
        loadingView.setIndeterminate(true);
        loadingView.setPadding(0, DensityUtils.dipToPx(this, 40), 0, 0);
        // The spinner gets a fixed square size from the bdp_30 dimension and 40 dp of top padding.
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.bdp_30), getResources().getDimensionPixelSize(R.dimen.bdp_30)));
        return new BottomLoadStateView(this, moreView, loadingView, emptyView, finishView, errorView);
    }
}
