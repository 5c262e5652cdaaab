/*
 * Runs paged nearby POI searches around a location through Baidu PoiSearch and shows the results
 * in a load-more list. setLocation resets paging, clears the rows and asks for page 0. The search
 * listener fills the adapter's list and advances pageIndex while pages remain, and loadMore asks
 * for the page pageIndex points at. An optional head POI is put first in every fresh result list,
 * and row taps pass the tapped PoiInfo to a PoiClickListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

@SuppressLint("ValidFragment")
public class PoiSearchFragment extends BasePullableListFragment {
    private PoiSearch poiSearch;
    /**
     * Only createAdapter reads this field, so setPoiList has an effect only when called before the
     * adapter is created.
     */
    private List<PoiInfo> poiList;
    private LatLng location;
    private String keyword;
    /**
     * The page the next search asks for. It moves ahead only after a page arrives with more pages
     * left.
     */
    private int pageIndex;
    private int totalPages;
    private PoiClickListener poiClickListener;

    private BaiduMap baiduMap;
    private boolean hasHeadPoi;
    private PoiInfo headPoi;

    @SuppressLint("ValidFragment")
    public PoiSearchFragment() {
    }

    @SuppressLint("ValidFragment")
    public PoiSearchFragment(BaiduMap map) {
        this.baiduMap = map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        initSearch();

        return v;
    }

    private void initSearch() {
        pageIndex = 0;
        setupListView();
        setRefreshEnabled(false);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(searchListener);
    }

    private void searchNearby() {
        // Without a location no request is sent and the list stays as it was.
        if(location != null) {
            // Each request asks for 20 results within radius 5000 of the location, filtered by
            // keyword, which is null unless setKeyword was called.
            poiSearch.searchNearby(new PoiNearbySearchOption()
                    .location(location)
                    .pageNum(pageIndex)
                    .pageCapacity(20)
                    .radius(5000)
                    .keyword(keyword));
        }
    }

    /** The rows shown, as the adapter holds them. */
    public List<PoiInfo> getPoiList() {
        return getAdapter().getData();
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    OnGetPoiSearchResultListener searchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Only a NO_ERROR result is used. A failed result on a later page is dropped, leaving
            // the rows and load state unchanged.
            if (poiSearch != null
                    && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND
                    && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

                totalPages = poiResult.getTotalPageNum();
                // setLocation has already emptied the list before a page-0 result arrives
                int start = getRecyclerAdapter().getDataList().size();
                // the first page replaces the list, keeping the head POI on top
                if (pageIndex == 0) {
                    getRecyclerAdapter().getDataList().clear();
                    if(headPoi != null) {
                        getRecyclerAdapter().getDataList().add(headPoi);
                    }
                }
                getRecyclerAdapter().getDataList().addAll(poiResult.getAllPoi());
                // Only the new rows are announced. On page 0 with a head POI and 20 results, start
                // is 0 and 21 rows are inserted. A following page of 20 then inserts rows 21 to
                // 40.
                getRecyclerAdapter().notifyItemRangeInserted(start, getRecyclerAdapter().getDataList().size() - start);
                if(pageIndex == 0) {
                    getRecyclerView().scrollToPosition(0);
                }
                setCompStatus(CompStatus.CONTENT);
                // Pages are numbered from 0, so another page exists while pageIndex + 1 is below
                // totalPages.
                if(pageIndex + 1 < totalPages) {
                    // With totalPages 3, pages 0 and 1 leave the state IDLE and advance pageIndex,
                    // and page 2 sets FINISH.
                    setLoadState(LoadState.IDLE);
                    pageIndex++;
                } else {
                    setLoadState(LoadState.FINISH);
                }
            } else if (pageIndex == 0) {
                // Nothing found, or the search failed, for the location that setLocation set.
                setCompStatus(poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND ? CompStatus.EMPTY : CompStatus.EMPTY_ERROR);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {

            }

            // Content status is set for every detail result, whether or not it has an error.
            setCompStatus(CompStatus.CONTENT);
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    @Override
    public BaseListAdapter createAdapter() {
        PoiListAdapter2 adapter = new PoiListAdapter2(getContext(), poiList);
        return adapter;
    }

    @Override
    public void loadMore() {
        searchNearby();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        if(poiClickListener != null) {
            // The position counts from the top of the data list, so with a head POI set, position
            // 0 is that head POI.
            PoiInfo poiInfo = (PoiInfo) getRecyclerAdapter().getDataList().get(position);
            poiClickListener.onPoiClick(poiInfo);
        }
    }

    public void setLocation(LatLng location) {
        this.location = location;

        // Order matters here: pageIndex must be 0 before the search, so its result replaces the
        // list rather than being appended.
        setCompStatus(CompStatus.EMPTY_REFRESHING);
        pageIndex = 0;
        if (getRecyclerAdapter().getDataList() != null) {
            getRecyclerAdapter().getDataList().clear();
            getRecyclerAdapter().notifyDataSetChanged();
        }

        searchNearby();
    }

    public void setPoiClickListener(PoiClickListener poiClickListener) {
        this.poiClickListener = poiClickListener;
    }

    public interface PoiClickListener {
        void onPoiClick(PoiInfo poi);
    }

    /**
     * Takes effect at the next page-0 result, which adds it ahead of the search rows.
     */
    public void setHeadPoi(PoiInfo poi) {
        headPoi = poi;
        hasHeadPoi = true;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        poiSearch.destroy();
    }
}
