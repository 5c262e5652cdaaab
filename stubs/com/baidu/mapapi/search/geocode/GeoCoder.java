// Stand-in for the Baidu map SDK's GeoCoder: without the online service a position at one of the test places (within
// 50 m) gets that place's address and city, any other the test address and city (see com.baidu.location.TestLocation),
// answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.TestLocation;
import com.baidu.mapapi.search.core.PoiInfo;

/** Looks up addresses. */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = TestLocation.province();
        detail.city = TestLocation.city();
        String address = TestLocation.address();
        for (PoiInfo place : TestLocation.places()) {
            if (option.location != null && TestLocation.distance(option.location, place.location) <= 50) {
                detail.city = place.city;
                address = place.address;
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address, detail);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
