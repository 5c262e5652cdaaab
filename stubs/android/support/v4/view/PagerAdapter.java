// Stand-in for the Android support library's PagerAdapter: the framework's own copy,
// com.android.internal.widget.PagerAdapter, which the support ViewPager is fed with.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
