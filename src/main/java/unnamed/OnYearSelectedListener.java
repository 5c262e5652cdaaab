package unnamed;

import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

/**
 * Told the wheel and the index picked in a YearPickerDialog.
 */
public interface OnYearSelectedListener {
    void onWheelChanged(WheelView wheel, int index);
}
