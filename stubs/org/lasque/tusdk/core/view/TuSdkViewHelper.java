// Stand-in for TuSDK's TuSdkViewHelper: view helpers.
package org.lasque.tusdk.core.view;

import android.view.View;

/** View helpers. */
public class TuSdkViewHelper {

    /** A click listener that ignores a second click within half a second. */
    public abstract static class OnSafeClickListener implements View.OnClickListener {

        private long lastClick;

        @Override
        public final void onClick(View view) {
            long now = System.currentTimeMillis();
            if (now - lastClick < 500) {
                return;
            }
            lastClick = now;
            onSafeClick(view);
        }

        public abstract void onSafeClick(View view);
    }
}
