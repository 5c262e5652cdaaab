/*
 * Full-screen usage guide overlay with two images whose top margins are set from the screen height
 * and the status bar height. initView makes a root tap dismiss and positions both images.
 * onActivityCreated then stretches the dialog window to the display size. The status bar height
 * comes from the window's visible frame, with a fallback to the system dimen resource read by
 * reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;

/**
 * 使用方法
 */

public class UseMethodDialog extends BaseDialogFragment2 {

    private View methodImage;//使用方法提示图
    private View methodGuide;//使用引导图
    private int offset;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dynamic_create_use_method, container, false);
    }

    @Override
    protected void initView(View view) {
        // Any tap on the root closes the guide.
        view.findViewById(R.id.rlRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelOutside(false);
        methodImage = view.findViewById(R.id.imv_use_method);
        methodGuide = view.findViewById(R.id.imv_use_method_guid);
        setMethodImage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Window window = getDialog().getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            // Display.getWidth and getHeight give the full display size, which becomes the window
            // layout.
            int width = display.getWidth();
            int height = display.getHeight();
            window.setLayout(width, height);
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Both margins share top = heightPixels / 5 plus the status bar height. For example, with 2000
     * pixels and a 60-pixel bar, the hint image sits at 460 plus bdp_55 and the guide at 460 plus
     * bdp_130.
     */
    private void setMethodImage() {
        int top = getResources().getDisplayMetrics().heightPixels / 5;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) methodImage.getLayoutParams();
        params.topMargin = getStatusBarHeight(getActivity()) + top;
        params.topMargin += getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_55);
        methodImage.setLayoutParams(params);
        RelativeLayout.LayoutParams paramsGuide = (RelativeLayout.LayoutParams) methodGuide.getLayoutParams();
        paramsGuide.topMargin = top + getStatusBarHeight(getActivity()) + getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_130);
        methodGuide.setLayoutParams(paramsGuide);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws.
     */
    private int getStatusBarHeight(Context context) {
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // When the frame top is 0, the internal status_bar_height dimen is read by reflection; any
        // exception is printed and 0 is returned.
        if (statusBarHeight == 0) {
            // 读取系统内部的状态栏高度资源
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
