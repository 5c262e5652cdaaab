// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Builds map status changes. */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, null);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }
}
