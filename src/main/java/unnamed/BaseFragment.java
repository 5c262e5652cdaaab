/*
 * Gives fragments a shared shell: onCreateView wraps the subclass's content view in a
 * RelativeLayout, and switchState later lays loading, empty or error views over it. Each of those
 * is created on first use and after that only shown or hidden. The host activity must implement
 * both FragmentListener and ToolbarActionListener, and the fragment holds them from onAttach to
 * onDetach. Subclasses supply content through createContentView and finish setup in
 * onContentViewCreated, which onViewCreated calls only when content exists. The request helpers
 * check connectivity first, and requestWithLoading drives switchState around an ApiClient call.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordenex.base.R;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Both this and toolbarListener are the host activity itself, assigned in onAttach and cleared
     * in onDetach, so they are null outside that window.
     */
    protected FragmentListener listener;

    protected ToolbarActionListener toolbarListener;
    /**
     * Root returned from onCreateView; every state view is added to it as a full-size child, so
     * later children draw over earlier ones.
     */
    private RelativeLayout flBaseContainer;
    /**
     * The error, loading and empty views stay null until switchState first needs them;
     * onCreateView resets them to null so a recreated hierarchy builds fresh ones.
     */
    private View emptyView;
    private View errorView;
    private View loadingView;
    private View contentView;

    /**
     * MATCH_PARENT in both directions makes each state view cover the whole container.
     */
    private RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host missing either interface fails at attach time with a ClassCastException naming
        // the activity, instead of failing later at first use.
        try {
            listener = (FragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        try {
            toolbarListener = (ToolbarActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnToolbarAction");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_ attributes from XML are dropped;
        // the fragment manager places the returned view in the container.
        flBaseContainer = (RelativeLayout) inflater.inflate(R.layout.fragment_base_app, null);
        // 先将内容添加进flBaseContainer中 而后使用Visible或者Invisible改变显示/隐藏状态
        contentView = createContentView(inflater, container, savedInstanceState);
        // A subclass may return null, in which case no content view is added and
        // onContentViewCreated is skipped.
        if (ObjectUtil.isNotNull(contentView)) {
            // The second argument is the child index; MATCH_PARENT equals -1, which appends the
            // view after any existing children.
            flBaseContainer.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, fullLayoutParams);
        }

        // 其他View 使用懒加载 等到需要的时候初始化添加
        loadingView = null;
        emptyView = null;
        errorView = null;
        return flBaseContainer;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ObjectUtil.isNotNull(contentView)) {
            onContentViewCreated(contentView, savedInstanceState);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Starts through the host activity, so the result is delivered to the activity's
        // onActivityResult with this requestCode; when detached the call is dropped with only a
        // log entry.
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNotNull(activity)) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Log.e(TAG, "Fragment not attached to Activity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, getFragmentListener and getToolbarListener return null, so callers outside
        // the attached window must check.
        listener = null;
        toolbarListener = null;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * 创建内容View(Content View)，直接使用inflate加载View，不要将Content View添加的父容器中
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    /**
     * 当内容View(Content View)初始化完成后回调
     */
    protected abstract void onContentViewCreated(final View contentView, @Nullable Bundle savedInstanceState);


    /**
     * 根据view的id获取view
     *
     * @param id view的id
     */
    protected <T extends View> T findView(View view, int id) {
        // Unchecked cast: a wrong T surfaces as a ClassCastException where the result is assigned,
        // and an id not in the tree yields null.
        return (T) (view.findViewById(id));
    }

    /**
     * 切换显示状态
     */
    protected void switchState(int state) {
        // The lazily built views need an activity for their inflater, so a detached fragment
        // ignores state changes entirely.
        if (ObjectUtil.isNull(getActivity())) {
            return;
        }
        // 加载View
        if (10001 == state) {
            // Created and added on the first 10001; later calls only change visibility, and every
            // other state hides it with GONE.
            if (ObjectUtil.isNull(loadingView)) {
                loadingView = createLoadingView(LayoutInflater.from(getActivity()), null, null);
                flBaseContainer.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, fullLayoutParams);
            }
            if (ObjectUtil.isNotNull(loadingView)) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            if (ObjectUtil.isNotNull(loadingView)) {
                loadingView.setVisibility(View.GONE);
            }
        }

        // 内容View
        if (10006 == state) {
            if (ObjectUtil.isNotNull(contentView)) {
                contentView.setVisibility(View.VISIBLE);
            }
        } else {
            // Content is hidden with INVISIBLE, not GONE, and is left untouched for 10001, so
            // loading overlays whatever content is showing. For example, 10005 makes content
            // invisible and shows the empty view, while 10001 after 10006 keeps content visible
            // under the loading view.
            if (ObjectUtil.isNotNull(contentView) && 10001 != state) {
                contentView.setVisibility(View.INVISIBLE);
            }
        }

        // Empty and error views are added only when their factory returns non-null; a null factory
        // result leaves that state showing nothing, and any other state hides them with GONE.
        if (10005 == state) {
            if (ObjectUtil.isNull(emptyView)) {
                emptyView = createEmptyView(LayoutInflater.from(getActivity()), null, null);
                if (ObjectUtil.isNotNull(emptyView)) {
                    flBaseContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, fullLayoutParams);
                }
            }
            if (ObjectUtil.isNotNull(emptyView)) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (ObjectUtil.isNotNull(emptyView)) {
                emptyView.setVisibility(View.GONE);
            }
        }

        if (10004 == state) {
            if (ObjectUtil.isNull(errorView)) {
                errorView = createErrorView(LayoutInflater.from(getActivity()), null, null);
                if (ObjectUtil.isNotNull(errorView)) {
                    flBaseContainer.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, fullLayoutParams);
                }
            }
            if (ObjectUtil.isNotNull(errorView)) {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (ObjectUtil.isNotNull(errorView)) {
                errorView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Does nothing before the loading view exists, so it only takes effect after
     * switchState(10001) has created it.
     */
    protected void setLoadingClickListener(View.OnClickListener listener) {
        if (ObjectUtil.isNotNull(loadingView)) {
            loadingView.setOnClickListener(listener);
        }
    }


    /**
     * 以字符串的方式发送异步请求
     */
    protected void requestString(String url, String tag, ResponseCallback callback) {
        // Offline calls do not reach ApiClient and the callback is not invoked; the user only sees
        // a toast.
        if (NetworkUtil.isAvailable(getActivity())) {
            ApiClient.sendString(url, tag, callback);
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    /**
     * 以JSON数据方式发送异步请求
     */
    protected void requestJson(String url, JSONObject tag, ResponseCallback callback) {
        if (NetworkUtil.isAvailable(getActivity())) {
            ApiClient.sendJson(url, tag, callback);
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    /**
     * 以字符串的方式发送异步请求
     */
    protected void requestStringSilently(String url, String tag, ResponseCallback callback) {
        // Differs from requestString in the ApiClient method it calls and in taking the offline
        // message from a string resource.
        if (NetworkUtil.isAvailable(getActivity())) {
            ApiClient.requestString(url, tag, callback);
        } else {
            ToastUtils3.showRes(R.string.no_network_please_check);
        }
    }

    /**
     * 以JSON数据方式发送异步请求
     */
    protected void requestJsonSilently(String url, JSONObject tag, ResponseCallback callback) {
        if (NetworkUtil.isAvailable(getActivity())) {
            ApiClient.requestJson(url, tag, callback);
        } else {
            ToastUtils3.showRes(R.string.no_network_please_check);
        }
    }

    /**
     * 以字符串的方式发送异步请求，可显示加载View
     */
    protected void requestWithLoading(final boolean showLoading, String url, String tag, ResponseCallback callback) {
        if (NetworkUtil.isAvailable(getActivity())) {
            // A null callback returns before any loading view is shown, so the screen state is
            // untouched.
            if (ObjectUtil.isNull(callback)) {
                Log.e(TAG, "callback is NULL");
                return;
            }
            if (showLoading) {
                // Loading is shown before the request is sent; the cancel listener below undoes
                // it.
                switchState(10001);
            }

            callback.setCancelListener(new ResponseCallback.CancelListener() {

                @Override
                public boolean onCancel() {
                    if (showLoading) {
                        // 10002 matches none of switchState's branches, so loading, empty and
                        // error go GONE and content becomes INVISIBLE.
                        switchState(10002);
                    }
                    return false;
                }
            });

            // Sends through ApiClient.requestString, the same call requestStringSilently uses.
            ApiClient.requestString(url, tag, callback);
        } else {
            ToastUtils3.showRes(R.string.no_network_please_check);
        }
    }

    protected void uploadFiles(String url, String tag, Map<String, File> files, ResponseCallback callback) {
        if (NetworkUtil.isAvailable(getActivity())) {
            // Same null-callback guard as requestWithLoading; files is passed on unchecked.
            if (ObjectUtil.isNull(callback)) {
                Log.e(TAG, "callback is NULL");
                return;
            }
            ApiClient.uploadFiles(url, tag, files, callback);
        } else {
            ToastUtils3.showRes(R.string.no_network_please_check);
        }
    }

    /**
     * Default state views from CommonViewFactory; subclasses override these three to supply their
     * own, and the error state uses the no-network view.
     */
    protected View createLoadingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CommonViewFactory.createLoadingView(inflater);
    }

    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CommonViewFactory.createEmptyView(inflater);
    }

    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CommonViewFactory.createNoNetworkView(inflater);
    }


    protected ToolbarActionListener getToolbarListener() {
        return toolbarListener;
    }

    protected FragmentListener getFragmentListener() {
        return listener;
    }

    /**
     * Null until onCreateView has run.
     */
    public RelativeLayout getRootLayout() {
        return flBaseContainer;
    }
}
