// Stand-in for the Baidu map SDK's PoiDetailSearchOption.
package com.baidu.mapapi.search.poi;

/** Asks for one POI's details. */
public class PoiDetailSearchOption {

    String poiUid;

    public PoiDetailSearchOption poiUid(String poiUid) {
        this.poiUid = poiUid;
        return this;
    }
}
