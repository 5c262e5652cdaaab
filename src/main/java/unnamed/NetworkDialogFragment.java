/*
 * Provides a dialog fragment skeleton with request helpers. The view is inflated from getLayoutId
 * with the title feature removed, and the window background is made transparent. The subclass
 * hooks then run in order: initViews, initListeners, initData. onDialogShown runs on every
 * onStart, and releaseResources runs on dismiss before the base handling. The three network
 * helpers check connectivity first and, when offline, only show a toast and send nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obrania.R;

import java.io.File;
import java.util.Map;

public abstract class NetworkDialogFragment extends DialogFragment {
    private static final String TAG = NetworkDialogFragment.class.getSimpleName();
    /**
     * Set by the owner and exposed to subclasses through getResultCallback; this class never calls
     * it itself.
     */
    private ActionListener resultCallback;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        onDialogShown(getDialog());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before content is added to the window, so it is called here,
        // before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(view);
        initListeners(view);
        initData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        releaseResources();
        super.onDismiss(dialog);
    }

    protected
    @LayoutRes
    int getLayoutId() {
        return 0;
    }

    /**
     * This is an unchecked cast, so the caller's target type decides T and a wrong type fails only
     * at the assignment. It also needs the view to exist already, since it uses getView().
     */
    protected <T extends View> T findView(@IdRes int resId) {
        return (T) getView().findViewById(resId);
    }


    protected abstract void onDialogShown(Dialog dialog);

    protected abstract void initViews(View view);

    protected abstract void initListeners(View view);

    protected void initData() {
    }

    protected abstract void releaseResources();

    protected ActionListener getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(ActionListener resultCallback) {
        this.resultCallback = resultCallback;
    }

    protected void postData(String url, String params, ApiCallback callback) {
        if (NetworkUtils3.isNetworkAvailable(getActivity())) {
            ApiRequestBuilder.postJsonString(url, params, callback);
        } else {
            ToastUtils3.showMessage("网络不给力，请检查网络！");
        }
    }

    /**
     * Same as postData, except that the offline toast text comes from a string resource.
     */
    protected void sendPostRequest(String url, String params, ApiCallback callback) {
        if (NetworkUtils3.isNetworkAvailable(getActivity())) {
            ApiRequestBuilder.postJsonString(url, params, callback);
        } else {
            ToastUtils3
                    .showMessageRes(R.string.no_network_please_check);
        }
    }

    protected void uploadFiles(
            String url,
            String params,
            Map<String, File> files,
            ApiCallback callback) {
        if (NetworkUtils3.isNetworkAvailable(getActivity())) {
            if (ObjectUtils.isNull(callback)) {
                Log.e(TAG, "callback is NULL");
            } else {
                ApiRequestBuilder.uploadFiles(url, params, files, callback);
            }
        } else {
            ToastUtils3
                    .showMessageRes(R.string.no_network_please_check);
        }
    }
}
