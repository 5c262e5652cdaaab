// Stand-in for the Android support library's DefaultItemAnimator: the framework's default animations,
// through the support SimpleItemAnimator; every support RecyclerView starts with one.
package android.support.v7.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
