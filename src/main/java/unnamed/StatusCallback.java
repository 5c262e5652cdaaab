package unnamed;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import cn.vivi.recyclercomp.CompStatus;

/**
 * A ResponseCallback2 that, on an error, shows the error state on its screen (a MyBaseActivity)
 * and, when asked to, the error's message as a toast.
 */
public abstract class StatusCallback<T> extends ResponseCallback2<T> {
    private final Object host;
    private final boolean showError;

    public StatusCallback(Object host) {
        this(host, true);
    }

    public StatusCallback(Object host, boolean showError) {
        this.host = host;
        this.showError = showError;
    }

    @Override
    public void onError(Throwable throwable, int errorNo, String strMsg) {
        if (host instanceof MyBaseActivity) {
            ((MyBaseActivity) host).setCompStatus(CompStatus.EMPTY_ERROR);
        }
        if (showError) {
            ToastUtils2.showMessage(strMsg);
        }
    }
}
