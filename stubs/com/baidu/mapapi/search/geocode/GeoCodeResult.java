// Stand-in for the Baidu map SDK's GeoCodeResult: the answer to an address lookup.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Address-to-position answer. */
public class GeoCodeResult extends SearchResult {
}
