// Stand-in for the Baidu map SDK's PoiResult: one page of a POI search (the stand-in search never finds any).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** A page of points of interest. */
public class PoiResult extends SearchResult {

    public List<PoiInfo> getAllPoi() {
        return null;
    }

    public int getTotalPageNum() {
        return 0;
    }
}
