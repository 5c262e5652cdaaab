// Stand-in for the Android support library's SimpleItemAnimator: the framework's DefaultItemAnimator
// (com.android.internal.widget), a SimpleItemAnimator with the default add/remove/move/change animations.
package android.support.v7.widget;

public class SimpleItemAnimator extends com.android.internal.widget.DefaultItemAnimator {
}
