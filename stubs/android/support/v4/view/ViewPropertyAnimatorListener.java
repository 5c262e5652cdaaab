// Stand-in for the Android support library's ViewPropertyAnimatorListener: told of the start,
// end and cancel of a ViewPropertyAnimatorCompat's animation.
package android.support.v4.view;

import android.view.View;

public interface ViewPropertyAnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
