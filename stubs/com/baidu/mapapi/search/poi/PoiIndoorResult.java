// Stand-in for the Baidu map SDK's PoiIndoorResult.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Indoor points of interest. */
public class PoiIndoorResult extends SearchResult {
}
