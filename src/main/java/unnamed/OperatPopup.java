/*
 * Builds a small dark menu holding one tappable text entry and shows it just above a given button.
 * A tap on the entry closes the menu and then calls the OperatListener, if one is set.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The live room's operations menu shown above its button: for now the one beauty filter entry.
 */
public class OperatPopup extends PopupWindow {

    public interface OperatListener {
        void onBeautyClick();
    }

    private OperatListener operatListener;

    public OperatPopup(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        TextView beauty = new TextView(activity);
        beauty.setText("美颜");
        beauty.setTextColor(Color.WHITE);
        // 12 dp in pixels: at density 2.0 that is 24 px of padding on each side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        beauty.setPadding(padding, padding, padding, padding);
        beauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (operatListener != null) {
                    operatListener.onBeautyClick();
                }
            }
        });
        content.addView(beauty);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable, so a tap outside or the back key closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOperatListener(OperatListener listener) {
        this.operatListener = listener;
    }

    /** Shows the menu above anchor. */
    public void showAt(View anchor) {
        // The popup is not shown yet, so its content is measured first to learn its height.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Placed so its bottom meets the anchor's top: an anchor at y 800 with content 120 px high
        // puts the popup at y 680.
        showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, location[0],
                location[1] - getContentView().getMeasuredHeight());
    }

    public void show(View anchor) {
        showAt(anchor);
    }
}
