package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * The progress dialog shown while a request runs. Built with a context, it shows itself in that
 * activity with show().
 */
@SuppressLint("ValidFragment")
public class LoadingDialog extends ProgressDialog {
    private Context context;

    public LoadingDialog() {
    }

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
            show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    public void showInManager(FragmentManager manager) {
        show(manager);
    }

    public void showByManager(FragmentManager manager) {
        show(manager);
    }

    public void showLoading(FragmentManager manager) {
        show(manager);
    }
}
