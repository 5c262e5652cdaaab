// Stand-in for the Baidu map SDK's Marker: an icon placed at a point.
package com.baidu.mapapi.map;

/** A marker overlay. */
public class Marker extends Overlay {
}
