/*
 * Small menu with a window entry and a share entry, shown centered above an anchor view. The
 * constructor inflates the layout and wires each entry to dismiss and then call the matching
 * MoreListener method. It also measures the content once, so showAboveCenter can center the menu
 * from the stored width and height.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obrania.R;

public class MorePopup extends PopupWindow {

    private Context context;

    private int width;
    private int height;

    private MoreListener listener;

    public MorePopup(Context context) {
        this.context=context;
        initView();
    }

    private void initView(){
        View view= LayoutInflater.from(context).inflate(R.layout.live_more_pop,null);
        view.findViewById(R.id.live_window_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the menu already
                // closed; with no listener, a tap only closes it.
                dismiss();
                if(listener!=null){
                    listener.onWindowClick();
                }
            }
        });

        view.findViewById(R.id.live_share_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener!=null){
                    listener.onShareClick();
                }
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopAnimScale);
        // Measured once with unspecified specs; this stored size is used for every later
        // placement.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width=view.getMeasuredWidth();
        height=view.getMeasuredHeight();
    }

    public void showAboveCenter(View attachView){
        int[] location = new int[2];
        attachView.getLocationOnScreen(location);
        // Centers the menu on the anchor and lifts it 20 px above the anchor's top. With the
        // anchor at (200, 900) and 60 wide, and the menu 160 by 100, x = 200 + 30 - 80 = 150 and y
        // = 900 - 100 - 20 = 780.
        showAtLocation(attachView,Gravity.NO_GRAVITY,location[0]+attachView.getWidth()/2-width/2,location[1]-height-20);
    }


    public void setListener(MoreListener listener) {
        this.listener = listener;
    }

    public interface MoreListener{
        void onWindowClick();
        void onShareClick();
    }


}
