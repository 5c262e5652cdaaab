// Stand-in for the Baidu map SDK's Projection: the map draws nothing, so every screen point maps to the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Maps screen points to map points. */
public class Projection {

    private final LatLng center;

    Projection(LatLng center) {
        this.center = center;
    }

    public LatLng fromScreenLocation(Point point) {
        return center;
    }
}
