/*
 * Tap-to-dismiss guide bubble whose message can be placed above or below an anchor view. The
 * constructor computes the above-placement offsets, then initView sets the text, makes a tap on it
 * dismiss the window and measures the content once. showAboveView positions the bubble from that
 * stored size plus the offsets. showBelowView depends only on the anchor's position and size.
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

public class LiveGuidePopup extends PopupWindow implements View.OnClickListener {

    private int width;
    private int height;
    private Context context;

    private int offsetX;
    private int offsetY;


    public LiveGuidePopup(Context context, String msg) {
        this.context=context;
        // The offsets are derived once from 20 and 40 via UiUtil.dpToPx; only showAboveView uses
        // them.
        offsetX=UiUtil.dpToPx(context,20.0F);
        offsetY=UiUtil.dpToPx(context,40.0F);
        initView(msg);
    }

    private void initView(String msg){
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_live_guide, null);
        TextView content=(TextView) popupView.findViewById(R.id.content_tv);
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

        // Unspecified specs give the natural size for the message passed in; width and height
        // serve showAboveView only.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width=popupView.getMeasuredWidth();
        height=popupView.getMeasuredHeight();
    }

    public void showAboveView(View attachView){
        int[] location = new int[2];
        attachView.getLocationOnScreen(location);
        // Puts the bubble's right edge offsetX right of the anchor's left edge and its top offsetY
        // above the anchor's top. With the anchor at (300, 800), width 200, offsetX 40 and offsetY
        // 80, it appears at (140, 720).
        showAtLocation(attachView,Gravity.NO_GRAVITY,location[0]-width+offsetX,location[1]-offsetY);
    }

    public void showBelowView(View attachView){
        int[] location = new int[2];
        attachView.getLocationOnScreen(location);
        // The bubble's left edge starts 10 (through UiUtil.dpToPx) inside the anchor's right edge,
        // and its top sits 4 below the anchor's bottom. Both values are converted on every call,
        // and the bubble's own size plays no part.
        showAtLocation(attachView,Gravity.NO_GRAVITY,location[0]+attachView.getWidth()- UiUtil.dpToPx(context,10.0F),location[1]+attachView.getHeight()+UiUtil.dpToPx(context,4.0F));
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }
}
