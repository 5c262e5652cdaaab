/*
 * Small tip bubble that shows one message centered above a view. The constructor inflates the
 * layout and fixes a wrapped size and the scale animation. Each showTip call sets the text,
 * re-measures the content and positions the window from the view's screen location, so one
 * instance can show different messages in turn.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrania.R;

public class LablePopup extends PopupWindow
{
    private TextView tipView;
    /**
     * Public message strings that callers can pass to showTip as its message.
     */
    public static   String tipMessageOne="直播频道";
    public static   String tipMessageTwo="通知我的粉丝";
    public static   String tipMessageThree="朋友圈分享已开";
    public static   String tipMessageFour="微博分享已开";
    public static   String tipMessageFive="QQ空间分享已开 ";
    public static   String tipMessageSix="微信分享已开";
    public static   String tipMessageSeven="QQ分享已开";
    public static   String tipMessageEight="兴趣圈分享已开";
    public static   String tipMessageNine="合拍分享已开";

    private Context context;

    public LablePopup(Context context){
        this.context=context;
        initView();
    }


    private void initView(){
        View popupView = LayoutInflater.from(context).inflate(R.layout.live_lable_pop, null);
        tipView = (TextView) popupView.findViewById(R.id.txt_lable_tip);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopAnimScale);
    }

    public void showTip(View parent,String message){
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        if(tipView!=null){
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of failing.
            tipView.setText(""+message);
        }
        // Measured after the text is set, so placement uses the current width and height.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = getContentView().getMeasuredWidth();
        int height = getContentView().getMeasuredHeight();
        // The bubble is centered horizontally on the parent and sits 10 px above its top. With the
        // parent at (100, 500) and 80 wide, and the content 120 by 40, x = 100 + 40 - 60 = 80 and
        // y = 500 - 40 - 10 = 450.
        showAtLocation(parent,Gravity.NO_GRAVITY,location[0] + parent.getWidth()/2 - width/2,location[1]-height-10);
    }

}
