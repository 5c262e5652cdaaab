// Stand-in for TuSDK's TuSdkHelperComponent: shows a TuSDK screen. The stand-in screens edit nothing, so showing
// one hands its image straight back (TuImageResultFragment.handBack), on the main thread.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.impl.activity.TuImageResultFragment;

/** Shows TuSDK screens. */
public class TuSdkHelperComponent {

    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    public void presentModalNavigationActivity(final TuImageResultFragment fragment) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.handBack();
            }
        });
    }

    public void presentModalNavigationActivity(TuImageResultFragment fragment, boolean filpAction) {
        presentModalNavigationActivity(fragment);
    }
}
