// Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map (the stand-in map shows none).
package com.baidu.mapapi.map;

/** A point of interest on the map. */
public class MapPoi {
}
