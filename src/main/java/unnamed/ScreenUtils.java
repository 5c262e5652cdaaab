/*
 * Reads screen size, density and status bar dimensions on Android. A lazily created singleton,
 * guarded by LOCK in getInstance and cleared by release, captures the default display's metrics
 * once and stores them with the shorter side as width; its getters return those cached values. The
 * static methods read the context's resource metrics on each call instead. The exceptions are
 * dpToPx and spToPx, which keep the first density they read in static fields for the rest of the
 * process. Status bar height comes either from an internal dimension read by reflection or from
 * the public framework resource.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {
    private DisplayMetrics metrics;
    private static ScreenUtils instance;
    /**
     * Zero means not yet read; dpToPx fills it on its first call and never refreshes it, so later
     * density changes are not seen.
     */
    private static float cachedDensity = 0.0F;
    private static float cachedScaledDensity = 0.0F;
    /**
     * Width then height; keeps the 480 by 960 default when the singleton is built with a null
     * context.
     */
    private int[] screenSize;
    private static Object LOCK = new Object();

    private ScreenUtils(Context context) {
        this.metrics = new DisplayMetrics();
        this.screenSize = new int[]{480, 960};
        this.initScreenSize(context);
    }

    public static void release() {
        instance = null;
    }

    /**
     * The first caller's context decides the cached values; later contexts are ignored until
     * release clears the instance.
     */
    public static ScreenUtils getInstance(Context context) {
        synchronized(LOCK) {
            if(instance == null) instance = new ScreenUtils(context);
        }
        return instance;
    }

    // stores the screen size with the shorter side as width
    private void initScreenSize(Context context) {
        if(context != null) {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay();
            display.getMetrics(this.metrics);
            Point point = new Point();
            display.getSize(point);
            // getSize reports the current orientation, so the sides are swapped as needed: a
            // landscape 1920 by 1080 display is stored as 1080 wide and 1920 high. Equal sides
            // take the else values, which are the same.
            boolean isPortrait = point.x < point.y;
            int w = isPortrait ? point.x : point.y;
            int h = isPortrait ? point.y : point.x;
            // The metrics object is overwritten too, so getMetrics and getCachedMetrics report the
            // normalized sizes rather than the current orientation.
            this.metrics.widthPixels = w;
            this.metrics.heightPixels = h;
            this.screenSize[0] = w;
            this.screenSize[1] = h;
        }
    }

    public DisplayMetrics getMetrics() {return this.metrics;}

    public float getDensity() {return this.metrics.density;}

    public int getDensityDpi() {return this.metrics.densityDpi;}

    public DisplayMetrics getCachedMetrics() {return this.metrics;}

    /**
     * Returns the instance's own array, so a caller writing to it changes what later calls see.
     */
    public int[] getCachedScreenSize() {return this.screenSize;}

    /**
     * Unlike the singleton, this follows the current orientation.
     */
    public static int getScreenWidth(Context ctx) {
        return getDisplayMetrics(ctx).widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        int sdkInt = Build.VERSION.SDK_INT;
        DisplayMetrics dm = getDisplayMetrics(ctx);
        // The status bar height is subtracted only on API levels 11 and 12 (above GINGERBREAD_MR1,
        // below HONEYCOMB_MR2); elsewhere heightPixels is returned unchanged.
        return sdkInt > Build.VERSION_CODES.GINGERBREAD_MR1 && sdkInt < Build.VERSION_CODES.HONEYCOMB_MR2 ?
                dm.heightPixels - getStatusBarHeight(ctx) :
                dm.heightPixels;
    }

    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        return ctx.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds by adding 0.5 before the int cast: at density 1.5, 7 dp gives 10.5 + 0.5 = 11 px.
     * After the first call ctx is no longer read.
     */
    public static int dpToPx(Context ctx, float dpValue) {
        return ( int ) (cachedDensity > 0.0F ?
                dpValue * cachedDensity + 0.5F :
                (cachedDensity = getDensity(ctx)) * dpValue + 0.5F);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, cached the same way as in dpToPx.
     */
    public static int spToPx(Context ctx, float spValue) {
        return ( int ) (cachedScaledDensity > 0.0F ?
                cachedScaledDensity * spValue + 0.5F :
                (cachedScaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity) * spValue + 0.5F);
    }

    /**
     * Reads density on every call; at density 1.5, 11 px gives 7.33 + 0.5, cast down to 7 dp.
     */
    public static int pxToDp(Context ctx, float pxValue) {
        return ( int ) (pxValue / getDensity(ctx) + 0.5F);
    }

    /**
     * The view must already have layout params; the measured height is written into them, but no
     * new layout is requested here.
     */
    public static void measureViewToScreenWidth(Context context, View view) {
        int screenWidth = getScreenWidth(context);
        // The width is fixed to the screen and the height is free.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), heightSpec);
        int measuredHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = measuredHeight;
    }

    public static int getStatusBarHeight(Context context) {
        return getInternalDimension(context, "status_bar_height");
    }

    public static int getStatusBarEdgeIgnore(Context context) {
        return getInternalDimension(context, "status_bar_edge_ignore");
    }

    /**
     * getIdentifier returns 0 when the resource is absent, and the check then returns 0 instead of
     * looking up that id.
     */
    public static int getStatusBarHeightRes(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    // reads a dimension id from the internal android R$dimen class by reflection
    private static int getInternalDimension(Context context, String name) {
        int result = 0;

        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            // The field value is read through an instance. Any failure, such as the class or field
            // being absent, is printed and leaves the result at 0.
            Object object = clazz.newInstance();
            int dimenID = Integer.parseInt(clazz.getField(name).get(object).toString());
            result = context.getResources().getDimensionPixelSize(dimenID);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getScreenSizeInches(Context ctx) {
        double screenInches = getScreenDiagonalInches(ctx);
        // Math.round rounds half up, so 5.5 inches reports 6.
        return ( int ) Math.round(screenInches);
    }

    // screen size in inches clamped to the range 6..10
    public static int getSizeClass(Context ctx) {
        int screenSize = getScreenSizeInches(ctx);
        byte sizeClass;
        // Example: a 4.6 inch phone rounds to 5 and is raised to 6; a 12 inch screen is lowered to
        // 10.
        if(screenSize < 6) sizeClass = 6;
        else if(screenSize > 10) sizeClass = 10;
        else sizeClass = ( byte ) screenSize;

        return sizeClass;
    }

    public static double getScreenDiagonalInches(Context ctx) {
        DisplayMetrics dm = getDisplayMetrics(ctx);
        float w = (float)dm.widthPixels;
        float h = (float)dm.heightPixels;
        // Divides the diagonal in pixels by density times 160, the baseline dpi at which density
        // is 1.0. Example: 1080 by 1920 at density 3.0 gives about 2203 / 480, roughly 4.6 inches.
        return Math.sqrt(Math.pow(w, 2.0D) + Math.pow(h, 2.0D)) / (double)(dm.density * 160);
    }

    public static boolean isTablet(Context ctx) {
        boolean isTablet = false;
        // Large and xlarge screens count as tablets.
        int s = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants increase from small to xlarge, so one comparison covers both large
        // and xlarge.
        if(s >= Configuration.SCREENLAYOUT_SIZE_LARGE) isTablet = true;

        return isTablet;
    }
}
