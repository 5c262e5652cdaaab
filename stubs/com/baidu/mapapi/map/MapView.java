// Stand-in for the Baidu map SDK's MapView: a plain view that draws nothing and hands its touches to its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The map widget; the map state lives in the BaiduMap it holds. */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
