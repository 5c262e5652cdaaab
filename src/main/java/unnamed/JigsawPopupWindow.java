/*
 * Shows a small popup with reselect, rotate and overturn rows and forwards each tap to an optional
 * PopupListener. The window wraps its content, does not take focus and has no background drawable.
 * Reselect also dismisses the popup, while rotate and overturn leave it open so they can be tapped
 * repeatedly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;

public class JigsawPopupWindow extends PopupWindow {

    private Context context;
    /**
     * May stay unset; every callback checks it for null first.
     */
    private PopupListener listener;

    public JigsawPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_popup_window_jigsaw, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setBackgroundDrawable(null);
        setContentView(view);
        bindClicks(view);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * All three rows share one click listener, which dispatches by view id.
     */
    private void bindClicks(View view) {
        ((RelativeLayout) view.findViewById(R.id.rel_reselect)).setOnClickListener(clickListener);
        ((RelativeLayout) view.findViewById(R.id.rel_rotate)).setOnClickListener(clickListener);
        ((RelativeLayout) view.findViewById(R.id.rel_overturn)).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_reselect:
                    if (ObjectUtils.isNotNull(listener)) {
                        listener.onReselect();
                    }
                    // Dismisses even when no listener is set.
                    dismiss();
                    break;
                case R.id.rel_rotate:
                    if (ObjectUtils.isNotNull(listener)) {
                        listener.onRotate();
                    }
                    break;
                case R.id.rel_overturn:
                    if (ObjectUtils.isNotNull(listener)) {
                        listener.onOverturn();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Implemented by the jigsaw fragment and passed to the collage layout through
     * setOnReselectListener.
     */
    public interface PopupListener {
        void onReselect();

        void onRotate();

        void onOverturn();
    }
}
