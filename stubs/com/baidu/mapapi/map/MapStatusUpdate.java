// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change to apply to a map's status; a null part leaves that part as it is. */
public class MapStatusUpdate {

    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target, zoom != null ? zoom : status.zoom);
    }
}
