// Stand-in for the Baidu map SDK's PoiSearch: without the online service it searches the test places
// (com.baidu.location.TestLocation.places) by keyword (in the name or the address), within the radius of a nearby search
// (nearest first) or in the city of a city search, a page at a time (pages count from 1, as the app passes them),
// and answers on the main thread; no hit answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.TestLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Searches points of interest. */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : TestLocation.places()) {
            if (matches(poi, option.keyword) && (option.city == null || poi.address.startsWith(option.city)
                    || option.city.startsWith(poi.city))) {
                found.add(poi);
            }
        }
        answer(found, option.pageNum, option.pageCapacity);
        return true;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : TestLocation.places()) {
            if (matches(poi, option.keyword) && (option.radius <= 0 || TestLocation.distance(option.location, poi.location) <= option.radius)) {
                found.add(poi);
            }
        }
        found.sort((a, b) -> Double.compare(TestLocation.distance(option.location, a.location), TestLocation.distance(option.location, b.location)));
        answer(found, option.pageNum, option.pageCapacity);
        return true;
    }

    private static boolean matches(PoiInfo poi, String keyword) {
        return keyword == null || poi.name.contains(keyword) || poi.address.contains(keyword);
    }

    private void answer(List<PoiInfo> found, int pageNum, int pageCapacity) {
        if (found.isEmpty()) {
            answerNotFound();
            return;
        }
        final PoiResult result = new PoiResult();
        int size = pageCapacity > 0 ? pageCapacity : 10;
        // With four matches and a capacity of 3, pages 0 and 1 both give the first three and page
        // 2 the fourth, with totalPageNum 2; the SDK numbers its first page 0.
        int from = Math.min(found.size(), (Math.max(pageNum, 1) - 1) * size);
        result.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + size)));
        result.totalPageNum = (found.size() + size - 1) / size;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    /**
     * Every detail request answers RESULT_NOT_FOUND whatever the uid, unlike the SDK, which
     * returns the place's details.
     */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    PoiDetailResult result = new PoiDetailResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    private void answerNotFound() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    PoiResult result = new PoiResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
