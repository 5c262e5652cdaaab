// Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener.
package com.baidu.mapapi.search.geocode;

/** Receives geocoding answers. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
