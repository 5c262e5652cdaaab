// Stand-in for the Baidu map SDK's PoiResult: one page of a POI search (see PoiSearch).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** A page of points of interest. */
public class PoiResult extends SearchResult {

    List<PoiInfo> pois;
    int totalPageNum;

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
