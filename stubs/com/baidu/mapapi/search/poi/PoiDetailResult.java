// Stand-in for the Baidu map SDK's PoiDetailResult.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Details of one point of interest. */
public class PoiDetailResult extends SearchResult {
}
