/*
 * Detects soft keyboard visibility, shows and hides the keyboard, and measures status bar and
 * display sizes on Android. setKeyboardListener installs a global layout listener on the
 * activity's decor view. On each layout pass it compares the root view height with the visible
 * window frame, allowing for the status bar and any bottom gap reported by getKeyboardInfo. It
 * calls the KeyboardListener only when the shown state flips. Static fields hold the installed
 * listener for removeKeyboardListener, the keyboard height from the first detection and the latest
 * bottom offset, so every activity using this class shares them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class StatusBarUtil {
    private static InputMethodManager inputMethodManager;
    private static ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private static int keyboardHeight;
    private static int offsetY;

    public static void setKeyboardListener(final Activity activity, final StatusBarUtil.KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        final int statusBarHeight = getStatusBarHeight(activity);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean keyboardShown;

            @Override
            public void onGlobalLayout() {
                // The static reference is set only once a layout pass runs, so
                // removeKeyboardListener called before then finds nothing. Registering a second
                // listener replaces the stored one, and only the latest can be removed.
                StatusBarUtil.globalLayoutListener = this;
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getRootView().getHeight();
                StatusBarUtil.KeyboardInfo keyboardInfo = StatusBarUtil.getKeyboardInfo(activity);
                // offsetY is the y of the size getKeyboardInfo reports for a bottom gap, or 0 when
                // the real and usable display sizes match or the gap is at the side.
                if(keyboardInfo.isVisible() && keyboardInfo.getPosition() == 0) StatusBarUtil.offsetY = keyboardInfo.getSize().y;
                else StatusBarUtil.offsetY = 0;

                // the part of the root view hidden from the visible frame
                int heightDifference = screenHeight - (r.bottom - r.top);
                // keyboardHeight is measured only while it is still 0, so the first detected
                // height is kept and reported on every later change. Example: root 1920, visible
                // frame 63..1080, status bar 63 and offset 0 give a difference of 903 and a height
                // of 840. When Build.MODEL contains SM the status bar is not subtracted, giving
                // 903.
                if(StatusBarUtil.keyboardHeight == 0 && heightDifference > statusBarHeight + StatusBarUtil.offsetY)
                    if(Build.MODEL.indexOf("SM") != -1) StatusBarUtil.keyboardHeight = heightDifference - StatusBarUtil.offsetY;
                    else StatusBarUtil.keyboardHeight = heightDifference - statusBarHeight - StatusBarUtil.offsetY;

                // keyboardShown starts false for each registration, so the listener fires only on
                // transitions. It fires first when the difference rises above the status bar plus
                // offset, then again when it falls back to that value or below.
                if(this.keyboardShown) {
                    if(heightDifference <= statusBarHeight + StatusBarUtil.offsetY) {
                        this.keyboardShown = false;
                        listener.onKeyboardStateChanged(StatusBarUtil.keyboardHeight, this.keyboardShown);
                    }
                } else if(heightDifference > statusBarHeight + StatusBarUtil.offsetY) {
                    this.keyboardShown = true;
                    listener.onKeyboardStateChanged(StatusBarUtil.keyboardHeight, this.keyboardShown);
                }
            }
        });
    }

    public static void removeKeyboardListener(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // removeOnGlobalLayoutListener exists only from JELLY_BEAN on, so older levels use the
        // older removal method; the static reference is kept after removal.
        if(globalLayoutListener != null)
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) decorView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            else decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Looks up the public framework dimension by name on every call; getDimensionPixelSize throws
     * Resources.NotFoundException if the identifier resolves to 0.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Uses the view's application window token, so any attached view of that window can be passed.
     */
    public static void hideKeyboard(Context context, View view) {
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is HIDE_NOT_ALWAYS.
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 2);
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        // Does nothing when there is no activity or no focused view, since the focused view
        // supplies the window token.
        if(activity != null && activity.getCurrentFocus() != null) {
            inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
        }
    }

    public static void showKeyboard(Context context, final View view) {
        // Focus is requested first, and the toggle runs 200 ms later on the Timer's background
        // thread. The task cancels its own timer, so that thread ends after this single run.
        view.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 2);
            }
        }, 200L);
    }

    // compares the usable display size with the real one to find the bar's size and side
    public static StatusBarUtil.KeyboardInfo getKeyboardInfo(Context context) {
        Point appUsableSize = getDisplaySize(context);
        Point realScreenSize = getRealDisplaySize(context);
        StatusBarUtil.KeyboardInfo keyboardInfo = new StatusBarUtil.KeyboardInfo();
        // The x axis is checked first, so a gap on both axes is reported only as a side gap with
        // position 1. Example: usable 1080 by 1794 and real 1080 by 1920 give size (1080, 126),
        // position 0, visible.
        if(appUsableSize.x < realScreenSize.x) {
            keyboardInfo.setSize(new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y));
            keyboardInfo.setPosition(1);
            keyboardInfo.setVisible(true);
        } else if(appUsableSize.y < realScreenSize.y) {
            keyboardInfo.setSize(new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y));
            keyboardInfo.setPosition(0);
            keyboardInfo.setVisible(true);
        } else {
            keyboardInfo.setSize(new Point());
            keyboardInfo.setPosition(0);
            keyboardInfo.setVisible(false);
        }
        return keyboardInfo;
    }

    public static Point getDisplaySize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getSize leaves out areas used by system decorations; getKeyboardInfo compares this size
        // against the real one.
        display.getSize(point);
        return point;
    }

    public static Point getRealDisplaySize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getRealSize is public from JELLY_BEAN_MR1 on. From ICE_CREAM_SANDWICH up to that level,
        // getRawWidth and getRawHeight are read through reflection. Below that, or when reflection
        // fails, the parts not read stay 0, and a (0, 0) point makes getKeyboardInfo see no gap.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) display.getRealSize(point);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            try {
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                point.x = (Integer)getRawWidth.invoke(display);
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                point.y = (Integer)getRawHeight.invoke(display);
            } catch(IllegalAccessException e) {} catch(InvocationTargetException e) {

            } catch(NoSuchMethodException e) {

            }

        return point;
    }

    /**
     * Called with the first measured keyboard height and the new shown state, from the layout pass
     * that detected the change.
     */
    public interface KeyboardListener {
        void onKeyboardStateChanged(int keyboardHeight, boolean shown);
    }

    /**
     * Plain holder filled by getKeyboardInfo. size is the gap's extent as a point, position is 1
     * for a side gap and 0 for a bottom gap or none, and visible tells whether any gap exists.
     * size stays null until setSize is called.
     */
    public static class KeyboardInfo {
        private Point size;
        private int position;
        private boolean visible;

        public KeyboardInfo() {}

        public Point getSize() {
            return this.size;
        }

        public void setSize(Point size) {
            this.size = size;
        }

        public int getPosition() {
            return this.position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isVisible() {
            return this.visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}
