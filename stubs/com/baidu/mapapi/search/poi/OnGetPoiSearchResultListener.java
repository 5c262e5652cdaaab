// Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener.
package com.baidu.mapapi.search.poi;

/** Receives POI search answers. */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
