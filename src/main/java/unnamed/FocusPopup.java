/*
 * Popup that shows a live room's user picture and a focus button, at a size the caller passes in.
 * The constructor wires everything. The picture loads only for a non-null room in a running
 * Activity. The button reports the room to the FocusListener before dismissing. A touch on the
 * root view dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obrania.R;
import com.obrania.model.LiveRoomEntity;
import com.obrania.widget.CircleImageView;

public class FocusPopup extends PopupWindow {

    private FocusListener listener;

    public FocusPopup(Activity activityContext, int width, int height, final LiveRoomEntity room) {

        View view = LayoutInflater.from(activityContext).inflate(R.layout.live_pop_focus, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopAnimBottom);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        CircleImageView headImg = (CircleImageView) view.findViewById(R.id.civ_head_photo);
        Button focusBtn = (Button) view.findViewById(R.id.btn_focus);
        // The isFinishing check keeps an image load from starting for an Activity that is being
        // torn down; with a null room the head image keeps its layout default.
        if (room != null && activityContext != null && !activityContext.isFinishing()) {
            ImageLoader3.with(activityContext).load(room.getUserPic()).centerCrop().dontAnimate().into(headImg);
        }
        focusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener or a room the tap still dismisses, but nothing is reported.
                if (listener != null && room != null) {
                    listener.onFocus(room);
                }
                dismiss();
            }
        });

        //点击空白区域关闭窗口
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onTouch runs on the first event of a gesture, so the popup closes on press
                // rather than on release; returning true consumes the event. Touches that the
                // button handles itself never reach this listener.
                dismiss();
                return true;
            }
        });


    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setListener(FocusListener listener) {
        this.listener = listener;
    }


    public interface FocusListener {
        void onFocus(LiveRoomEntity room);
    }


}
