/*
 * Provides screen measurement helpers. A lazily created singleton caches display metrics with the
 * width forced to the shorter side and the height to the longer. Static helpers read the
 * resources' display metrics directly for dp, sp and pixel conversions, status bar heights, the
 * physical diagonal and a size bucket. The static density and scaledDensity caches are filled on
 * first conversion and then reused by every later call, whatever Context is passed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtil {
    private static ScreenUtil instance;
    private DisplayMetrics displayMetrics;
    private int[] screenSize;
    /**
     * Zero means not yet read; dpToPx fills it once and never refreshes it.
     */
    private static float density = 0.0F;
    private static float scaledDensity = 0.0F;
    private static Object lock = new Object();

    private ScreenUtil(Context context) {
        this.displayMetrics = new DisplayMetrics();
        // Default sizes kept when the context is null, since initMetrics then changes nothing.
        this.screenSize = new int[]{480, 960};
        this.initMetrics(context);
    }

    /**
     * Clears the singleton so the next getInstance builds a new one from that call's context.
     */
    public static void resetInstance() {
        instance = null;
    }

    public static ScreenUtil getInstance(Context context) {
        // Creation is guarded by lock so concurrent first calls build only one instance; the first
        // caller's context is used and later contexts are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new ScreenUtil(context);
            }
        }
        return instance;
    }

    private void initMetrics(Context context) {
        if (context != null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(this.displayMetrics);
            boolean reverse = false;
            Point point = new Point();
            display.getSize(point);
            // Orders the sides so the width is the shorter one, e.g. a 1920x1080 landscape size
            // gives width 1080 and height 1920.
            if (point.x < point.y) {
                reverse = true;
            }

            int w;
            int h;
            if (reverse) {
                w = point.x;
                h = point.y;
            } else {
                w = point.y;
                h = point.x;
            }

            // Overwrites the metrics' own width and height, so getMetrics reports portrait-ordered
            // sides whatever the orientation.
            this.displayMetrics.widthPixels = w;
            this.displayMetrics.heightPixels = h;
            this.screenSize[0] = w;
            this.screenSize[1] = h;
        }

    }

    public DisplayMetrics getMetrics() {
        return this.displayMetrics;
    }

    public float getDensity() {
        return this.displayMetrics.density;
    }

    public int getDensityDpi() {
        return this.displayMetrics.densityDpi;
    }

    public DisplayMetrics getDisplayMetrics() {
        return this.displayMetrics;
    }

    public int[] getScreenSize() {
        return this.screenSize;
    }

    /**
     * Reads the current resources instead of the singleton, so the result follows the current
     * orientation.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics rect = getDisplayMetricsOf(context);
        return rect.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        DisplayMetrics rect = getDisplayMetricsOf(context);
        // Only on API levels 11 and 12, strictly between GINGERBREAD_MR1 and HONEYCOMB_MR2, is the
        // status bar height subtracted.
        return sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1 && sdkVersion < Build.VERSION_CODES.HONEYCOMB_MR2 ? rect.heightPixels - getStatusBarHeight(context) : rect.heightPixels;
    }

    public static int[] getScreenSizePixels(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    public static DisplayMetrics getDisplayMetricsOf(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensityOf(Context context) {
        DisplayMetrics rect = context.getResources().getDisplayMetrics();
        float density = rect.density;
        return density;
    }

    public static int dpToPx(Context context, float dpValue) {
        if (density > 0.0F) {
            // Adding 0.5 rounds non-negative results half up, e.g. 10dp at density 2.75 gives 27.5
            // + 0.5 = 28.
            return (int) (dpValue * density + 0.5F);
        } else {
            density = getDensityOf(context);
            return (int) (dpValue * density + 0.5F);
        }
    }

    public static int spToPx(Context context, float spValue) {
        if (scaledDensity > 0.0F) {
            return (int) (spValue * scaledDensity + 0.5F);
        } else {
            // Same rounding as dpToPx, using the font scale factor cached on first call.
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * scaledDensity + 0.5F);
        }
    }

    public static int pxToDp(Context context, float pixel) {
        // Reads the density on every call, unlike dpToPx, e.g. 100px at density 3 gives 33.83,
        // truncated to 33.
        return (int) (pixel / getDensityOf(context) + 0.5F);
    }

    public static void fitViewHeight(Context context, View view) {
        int imgScreenWidth = getScreenWidth(context);
        // Measures at exactly the screen width with unbounded height and writes that height into
        // the layout params, which must be non-null.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(imgScreenWidth, View.MeasureSpec.EXACTLY), spec);
        int height = view.getMeasuredHeight();
        view.getLayoutParams().height = height;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getStatusBarEdgeIgnore(Context context) {
        return getSystemDimen(context, "status_bar_edge_ignore");
    }

    /**
     * Looks the dimension up by name in the android package instead of by reflection, returning 0
     * when it is not found.
     */
    public static int getStatusBarHeightRes(Context context) {
        int height = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }

        return height;
    }

    private static int getSystemDimen(Context context, String dimenName) {
        try {
            // Reads the id from the internal resource class by reflection; any failure prints the
            // stack trace and yields 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object obj = dimenClass.newInstance();
            Field field = dimenClass.getField(dimenName);
            int id = Integer.parseInt(field.get(obj).toString());
            int dimenSize = context.getResources().getDimensionPixelSize(id);
            return dimenSize;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getScreenInches(Context context) {
        return (int) Math.round(getScreenDiagonalInches(context));
    }

    public static int getScreenTier(Context context) {
        int inches = getScreenInches(context);
        // Clamps the rounded inches to 6 through 10, e.g. 5 gives 6, 8 gives 8 and 12 gives 10.
        return inches >= 6 ? (inches > 10 ? 10 : inches) : 6;
    }

    public static double getScreenDiagonalInches(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetricsOf(context);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Divides the pixel diagonal by density times 160, e.g. 1080x1920 at density 3 gives about
        // 2203 / 480, or 4.59 inches.
        return Math.sqrt(Math.pow((double) screenWidth, 2.0D) + Math.pow((double) screenHeight, 2.0D)) / (double) (displayMetrics.density * 160.0F);
    }

    public static boolean isLargeScreen(Context context) {
        // Masking with 15 extracts the screen size class, and 3 or more means large or extra
        // large.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }
}
