// Stand-in for the Baidu map SDK's PoiSortType.
package com.baidu.mapapi.search.poi;

/** Order of nearby search results. */
public enum PoiSortType {
    distance_from_near_to_far
}
