/*
 * Wraps each screen's content in a RelativeLayout root and lays loading, empty and error views
 * over it, creating them lazily and toggling their visibility through switchStatus. onAttach
 * requires the host activity to implement both ConnectionNavigator and TitleBarHelper, and keeps
 * both references until onDetach. onCreateView builds the root and asks the subclass for content
 * through createContentView; onViewCreated then passes that content to initView, so subclass views
 * exist only from that point. The request helpers check connectivity first, then either hand the
 * call to HttpClient2 or show a toast.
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

import com.nordenex.hepaiandroid.R;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * fragment基类
 * 1.状态处理
 */
public abstract class BaseFragment2 extends Fragment{
    private static final String TAG = BaseFragment2.class.getSimpleName();

    private static final int STATE_DEFAULT = 0;

    private static final int STATE_LOADING = 1;

    private static final int STATE_ERROR = 2;

    /**
     * Content supplied by the subclass. It may be null, in which case nothing is added to the root
     * and initView is not called.
     */
    protected View contentView;

    /**
     * These overlays are built on first use by switchStatus and added to rootLayout. onCreateView
     * resets them to null so that a recreated view hierarchy builds new ones.
     */
    private View loadingView;

    private View emptyView;

    private View errorView;

    /** {@link TitleBarHelper} 对象 */
    protected TitleBarHelper toolbarListener;
    /** {@link ConnectionNavigator} 对象 */
    protected ConnectionNavigator fragmentListener;

    /** fragment的根布局 */
    private RelativeLayout rootLayout;

    /** fragment显示内容布局参数 */
    private RelativeLayout.LayoutParams contentLayoutParams;

    /**
     * One match-parent params object is shared by the content and all overlays, so each of them
     * fills the root.
     */
    public BaseFragment2() {
        contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts fail at attach time with a ClassCastException that names the activity
            // when the host lacks an interface.
            fragmentListener = (ConnectionNavigator) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        try {
            toolbarListener = (TitleBarHelper) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnToolbarAction");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the cast requires the layout's root to be a RelativeLayout.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_base,null);

        contentView = createContentView(inflater, container, savedInstanceState);
        if (ObjectUtils.isNotNull(contentView)) {
            // Index -1 appends the content, so it is added first and overlays added later are
            // drawn above it.
            rootLayout.addView(contentView,-1,contentLayoutParams);
        }

        loadingView = null;
        emptyView = null;
        errorView = null;

        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ObjectUtils.isNotNull(contentView)) {
            //初始化fragment控件
            initView(contentView, savedInstanceState);
        }
    }

    /** 创建该Fragment时必须实现的方法，返回显示内容布局 */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** 初始化fragment布局完成后获取控件 */
    protected abstract void initView(View contentView, @Nullable Bundle savedInstanceState);

    /**
     * A hook for subclasses; it returns false here and nothing in this class reads it.
     */
    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * Whether the back key may leave this screen; screens in the middle of a step say no.
     */
    public boolean canGoBack() {
        return true;
    }

    public <T extends View> T findView(View rootView, int rId) {
        return (T) rootView.findViewById(rId);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        // Goes through the host activity, so the result is delivered to the activity's
        // onActivityResult with this request code. When the fragment is detached the request is
        // dropped and only logged.
        final FragmentActivity activity = getActivity();
        if (ObjectUtils.isNotNull(activity)) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Log.e(TAG, "Fragment not attached to Activity");
        }
    }

    /**
     * <pre>
     *  一个页面可能会有多种显示状态，一般来说如果不是错误就是加载中
     *  如果是错误可能需要针对错误状态做一些页面刷新请求等操作
     * </pre>
     *
     * @param status 要切换到的状态
     */
    public void switchStatus(int status) {
        // Does nothing while detached, since the overlays are inflated from the activity.
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        // Each overlay is handled on its own: the one matching the status becomes visible and the
        // rest go GONE. The loading view is created once and then only toggled.
        if (10001 == status) {
            if (ObjectUtils.isNull(loadingView)) {
                loadingView = createLoadingView(LayoutInflater.from(getActivity()), null, null);
                rootLayout.addView(loadingView,-1, contentLayoutParams);
            }
            if(ObjectUtils.isNotNull(loadingView)){
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            if(ObjectUtils.isNotNull(loadingView)) {
                loadingView.setVisibility(View.GONE);
            }
        }
        // Content is shown only for 10006 and made INVISIBLE for every other value except 10001,
        // which leaves it as it is under the loading view. For example, 10004 shows the error view
        // and hides the content, while an unknown value hides the content and every overlay.
        if(10006 == status){
            if(ObjectUtils.isNotNull(contentView)) {
                contentView.setVisibility(View.VISIBLE);
            }
        }else{
            if (ObjectUtils.isNotNull(contentView)&& 10001!=status) {
                contentView.setVisibility(View.INVISIBLE);
            }
        }
        if (10005 == status) {
            // An override that returns null leaves no empty overlay, but the content is still
            // hidden. The same holds for the error view below.
            if (ObjectUtils.isNull(emptyView)) {
                emptyView = createEmptyView(LayoutInflater.from(getActivity()), null, null);
                if(ObjectUtils.isNotNull(emptyView)) {
                    rootLayout.addView(emptyView, -1, contentLayoutParams);
                }
            }
            if(ObjectUtils.isNotNull(emptyView)) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if(ObjectUtils.isNotNull(emptyView)) {
                emptyView.setVisibility(View.GONE);
            }
        }
        if (10004 == status) {
            if (ObjectUtils.isNull(errorView)) {
                errorView = createErrorView(LayoutInflater.from(getActivity()), null, null);
                if(ObjectUtils.isNotNull(errorView)) {
                    rootLayout.addView(errorView, -1, contentLayoutParams);
                }
            }
            if (ObjectUtils.isNotNull(errorView)) {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (ObjectUtils.isNotNull(errorView)) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has an effect only after switchStatus has created the loading view.
     */
    protected void setLoadingClickListener(View.OnClickListener onClickListener) {
        if (ObjectUtils.isNotNull(loadingView)) {
            loadingView.setOnClickListener(onClickListener);
        }
    }

    /**
     * When offline, requestData and sendGetRequest show a fixed message while the post variants
     * show a string resource. In every case no request is sent and the callback is not invoked.
     */
    public void requestData(String url, String data, ApiCallback callback) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            HttpClient2.getJsonString(url, data, callback);
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    public void sendGetRequest(String getUrl, JSONObject params, ApiCallback callback) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
             HttpClient2.getRequest(getUrl, params, callback);
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    public void sendPostRequest(String postUrl, String postParams, ApiCallback callback) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            HttpClient2.postJsonString(postUrl, postParams, callback);
        } else {
            ToastUtils3.show(com.obrania.R.string.no_network_please_check);
        }
    }

    protected void sendPostRequest(String postUrl, JSONObject postParams, ApiCallback callback) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            HttpClient2.postRequest(postUrl, postParams, callback);
        } else {
            ToastUtils3.show(com.obrania.R.string.no_network_please_check);
        }
    }

    /**
     * needLoading shows the loading view before the request and switches to 10006 in onFinish,
     * which hides loading, empty and error and shows the content.
     */
    protected void requestWithLoading(boolean needLoading, String postUrl, String postParams, ApiCallback callback) {
        // With a null callback or no network, only a log or a toast results and switchStatus is
        // never called, so no loading view appears.
        if(NetworkUtil.isNetworkAvailable(getActivity())){
            if (ObjectUtils.isNull(callback)) {
                Log.e(TAG, "callback is NULL");
            } else {
                if (needLoading) {
                    switchStatus(10001);
                }
                // The anonymous listener captures the parameter needLoading, which Java only
                // allows because that parameter is never reassigned.
                callback.setListener(new JsonCallback.CompletionListener() {
                    @Override
                    public boolean onFinish() {
                        if (needLoading) {
                            switchStatus(10006);
                        }
                        return false;
                    }
                });
                HttpClient2.postJsonString(postUrl, postParams, callback);
            }
        }else{
            ToastUtils3.show(com.obrania.R.string.no_network_please_check);
        }
    }

    /**
     * Same guards as requestWithLoading, with no state switching.
     */
    protected void uploadFiles(String postUrl, String postParams, Map<String, File> files, ApiCallback callback) {
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            if (ObjectUtils.isNull(callback)) {
                Log.e(TAG, "callback is NULL");
            } else {
                HttpClient2.uploadFiles(postUrl, postParams, files, callback);
            }
        }else{
            ToastUtils3.show(com.obrania.R.string.no_network_please_check);
        }
    }

    /**
     * Default state views come from CommonViewFactory; subclasses may override these to customize
     * or, for empty and error, return null.
     */
    protected View createLoadingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return CommonViewFactory.createLoadingView(inflater);
    }

    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return CommonViewFactory.createEmptyView(inflater);
    }

    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return CommonViewFactory.createNoNetworkView(inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that the fragment keeps no reference to the old activity; the getters return
        // null while the fragment is detached.
        fragmentListener = null;
        toolbarListener = null;
    }

    public TitleBarHelper getToolbarListener() {
        return toolbarListener;
    }

    public ConnectionNavigator getFragmentListener() {
        return fragmentListener;
    }

    /**
     * Null until onCreateView runs.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

}
