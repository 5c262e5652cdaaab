/*
 * Single-method callback that receives a WheelView with an old and a new int value.
 */
package unnamed;

import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
