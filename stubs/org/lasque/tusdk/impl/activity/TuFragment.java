// Stand-in for TuSDK's TuFragment: the base of the TuSDK screens, a support Fragment that inflates its root layout
// and then calls loadView and viewDidLoad.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base fragment of the TuSDK screens. */
public class TuFragment extends Fragment {

    private int rootViewLayoutId;
    private ViewGroup rootView;

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    public void setRootViewLayoutId(int layoutId) {
        rootViewLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(rootViewLayoutId, container, false);
        loadView(rootView);
        viewDidLoad(rootView);
        return rootView;
    }

    /** Finds and sets up the screen's views. */
    protected void loadView(ViewGroup view) {
    }

    /** Called once the views are set up. */
    protected void viewDidLoad(ViewGroup view) {
    }

    public View getViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** Finds a view by its id's resource name. */
    public View getViewById(String idName) {
        if (rootView == null) {
            return null;
        }
        int id = rootView.getResources().getIdentifier(idName, "id", rootView.getContext().getPackageName());
        return id == 0 ? null : rootView.findViewById(id);
    }

    /** Handles a click on one of the screen's buttons; screens override it. */
    protected void dispatcherViewClick(View view) {
    }

    /** Would show a progress message; this stand-in shows none. */
    public void hubStatus(String message) {
    }

    public void hubDismiss() {
    }

    public void hubDismissRightNow() {
    }

    /** Closes the screen's activity. */
    public void dismissActivityWithAnim() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
