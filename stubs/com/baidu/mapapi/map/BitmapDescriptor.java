// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, kept as its resource id.
package com.baidu.mapapi.map;

/** An image for a marker. */
public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
