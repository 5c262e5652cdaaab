// Stand-in for the Android design library's AppBarLayout: a vertical LinearLayout that keeps a
// collapse offset (0 when expanded, minus its scroll range when collapsed), shows it by moving
// itself up, and tells its OnOffsetChangedListeners.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** How far the bar can collapse: its height above its minimum height. */
    public final int getTotalScrollRange() {
        return Math.max(0, getHeight() - getMinimumHeight());
    }

    public void setExpanded(boolean expanded, boolean animate) {
        int offset = expanded ? 0 : -getTotalScrollRange();
        if (animate) {
            animate().translationY(offset);
        } else {
            setTranslationY(offset);
        }
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, offset);
        }
    }

    /** Told each time the bar's collapse offset changes. */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
