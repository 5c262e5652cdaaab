/*
 * Tap-to-dismiss guide bubble that shows one message. The constructor derives pixel offsets, then
 * initView sets the text, makes a tap on it dismiss through onClick, and measures the content
 * once. showAboveView then places the bubble from the stored width and height.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrania.R;

public class FirstLiveGuidePopup extends PopupWindow implements View.OnClickListener {
    private int width;
    private int height;
    private Context context;

    private int offsetX;
    private int offsetY;


    public FirstLiveGuidePopup(Context context, String msg) {
        this.context = context;
        // Offsets are computed once here from 20 and 40 via UiUtil.dpToPx and reused on each
        // showAboveView call.
        offsetX = UiUtil.dpToPx(context, 20.0F);
        offsetY = UiUtil.dpToPx(context, 40.0F);
        initView(msg);
    }

    private void initView(String msg) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_first_live_guide, null);
        TextView content = (TextView) popupView.findViewById(R.id.content_tv);
        content.setText(msg);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopAnimScale);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        content.setOnClickListener(this);

        // Unspecified specs measure the content at its natural size for the msg set above; later
        // text changes would not update width and height.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width = popupView.getMeasuredWidth();
        height = popupView.getMeasuredHeight();
    }

    public void showAboveView(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The bubble's right edge sits offsetX right of the anchor's left edge, and its top sits
        // offsetY above the anchor's top. With the anchor at (300, 800), width 200, offsetX 40 and
        // offsetY 80, it is drawn at (140, 720).
        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - width + offsetX, location[1] - offsetY);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
