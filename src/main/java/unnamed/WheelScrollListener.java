/*
 * Callback pair that receives a WheelView when its scrolling starts and when it finishes.
 */
package unnamed;

import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

public interface WheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
