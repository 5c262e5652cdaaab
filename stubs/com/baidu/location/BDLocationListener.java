// Stand-in for the Baidu location SDK's BDLocationListener.
package com.baidu.location;

/** Receives location fixes. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
