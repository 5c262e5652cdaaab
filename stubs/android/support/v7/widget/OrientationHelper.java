// Stand-in for the Android support library's OrientationHelper: the orientation constants that
// layout managers take.
package android.support.v7.widget;

public abstract class OrientationHelper {

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
}
