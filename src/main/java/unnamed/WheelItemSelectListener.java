/*
 * Single-method callback that receives a WheelView and an int position.
 */
package unnamed;

import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

public interface WheelItemSelectListener {
    /**
     * 新的选项被选中
     */
    void onItemSelected(WheelView wheelView, int position);

}
