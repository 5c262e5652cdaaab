// Stand-in for the Baidu location SDK's LocationClient: start() answers every registered listener, on the main thread,
// with one fix at the test position (see TestLocation).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Asks for the device's location. */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
