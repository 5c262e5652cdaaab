package unnamed;

import android.view.View;

/**
 * Told when a list item scrolls into or out of view; getVisiblePercent says how much of a view
 * counts as shown.
 */
public interface ScrollVisibilityCallback {
    int getVisiblePercent(View view);

    void onItemVisible(View view, int position);

    void onItemInvisible(View view, int position);
}
