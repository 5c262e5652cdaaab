// Stand-in for the Baidu map SDK's Overlay: something added to a map (kept by the map, not drawn).
package com.baidu.mapapi.map;

/** An item on a map. */
public class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
