package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroidnew.ui.widgets.tab.widget.MsgView;

/**
 *         <p/>
 *         Tab未读信息的设置辅助类
 */

public class MsgViewUtils {
    /**
     * The tip view's layout params must be RelativeLayout params, or the cast throws. A num of
     * zero or less shows a bare 5dp dot; otherwise the badge is 18dp tall.
     */
    public static void setMsgNumber(MsgView tipView, int num) {
        if (tipView == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        DisplayMetrics dm = tipView.getResources().getDisplayMetrics();
        tipView.setVisibility(View.VISIBLE);
        if (num <= 0) {
            tipView.setStrokeWidth(0);
            tipView.setText("");
            // 5dp becomes 15px at a density of 3.0.
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            tipView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            // Single digits get a fixed 18dp square, so the badge stays round.
            if (num > 0 && num < 10) {
                lp.width = (int) (18 * dm.density);
                tipView.setText(num + "");
            } else if (num > 9 && num < 100) {
                // -2 is WRAP_CONTENT, so two-digit counts widen to fit their text, with 6dp side
                // padding.
                lp.width = -2;
                tipView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                tipView.setText(num + "");
            } else {
                lp.width = -2;
                tipView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                // Counts of 100 and more are capped to the text "99+".
                tipView.setText("99+");
            }
            tipView.setLayoutParams(lp);
        }
    }

    /**
     * Size is in pixels and sets a square badge. It does not reset the padding or text left by
     * setMsgNumber.
     */
    public static void setMsgSize(MsgView tipView, int size) {
        if (tipView == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        tipView.setLayoutParams(lp);
    }
}
