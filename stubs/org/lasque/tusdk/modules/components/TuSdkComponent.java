// Stand-in for TuSDK's TuSdkComponent: a TuSDK flow (album, editor) that ends by handing a result to its delegate.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

/** A TuSDK flow with a delegate. */
public abstract class TuSdkComponent {

    /** Told when the flow ends. */
    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    private final Activity activity;
    private TuSdkComponentDelegate delegate;
    private boolean autoDismissWhenCompleted;

    protected TuSdkComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    public void setDelegate(TuSdkComponentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuSdkComponentDelegate getDelegate() {
        return delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    /** Runs the flow; its result reaches the delegate on the main thread. */
    public abstract void showComponent();

    /** Hands the result to the delegate, on the main thread. */
    protected void notifyComponent(final TuSdkResult result, final TuFragment lastFragment) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onComponentFinished(result, null, lastFragment);
                }
            }
        });
    }
}
