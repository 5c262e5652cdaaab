/*
 * Reads the url, title and force-refresh flag from the arguments in onCreate. initView then sets
 * the toolbar, binds the progress bar, refresh layout and BridgeWebView, configures settings and
 * clients, and loads the initial url. The pageError flag links the callbacks: onReceivedError or a
 * page title equal to the page_not_found string sets it, the retry button and pull-to-refresh
 * clear it, and onPageFinished schedules switchStatus(10006) only while it is false. The WebView
 * follows the fragment's resume and pause, and onDestroy destroys and nulls it, after which
 * loadUrl does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.DisableRefreshWebView;
import com.obrania.R;

/**
 * 父类：
 *      BaseFragment2
 * 功能：
 *      提供了WebView的基础功能，如加载Url,重新加载Url,设置WebSettings,
 *      动态地切换错误view，进度条,资源清理等等，提供了默认的配置和空实现，不需要复写的方法不用复写
 *      并且已经处理了WebView的生命周期
 * 子类必须复写的方法：
 *      {@link #createWebViewClient()} 创建一个WebViewClient，返回null时使用默认的PageWebViewClient
 *      {@link #handleBridgeCall(int, String, BridgeCallback)} 回调给子类处理call handler
 *      {@link #configureWebView(BridgeWebView)} 提供了webView的额外配置，备用
 * 子类可以复写的方法：
 *      {@link #isDefaultUrlHandling()} 返回是否使用默认的url拦截，如果返回是，则使用默认的url拦截，
 *          默认是不使用这个功能
 *      {@link #shouldShowEmptyView()} 返回是否在创建WebView之后立即切换到加载状态，直到onPageFinished才移走，
 *          默认不使用
 *      {@link #isForceRefresh()}是否强制刷新，默认true
 *      {@link #loadInitialUrl()}获取并加载初始化的url
 *      {@link #isRefreshEnabled()} 若支持刷新，则ptr_layout_web_base这个下拉刷新的view要添加到页面中
 * 子类可以调用的方法：
 *      {@link #reload()} 重新加载这个页面
 *      {@link #loadUrl(String)} 加载一个新的页面,参数是一个url
 *      {@link #getWebView()} 获取当前的webView，子类可以得到webView进行一些操作
 * 注意事项：
 *      如果需要自定义下拉刷新(默认使用了PullToRefreshLayout进行下拉刷新),要保留ptr_layout_web_base这个view
 */
public abstract class WebViewFragment extends BaseFragment2{

    /**
     * reload always uses this value. loadUrl with another url does not change it, so after
     * loadUrl(b) a reload goes back to the url from the arguments.
     */
    protected String url;
    /**
     * If arguments exist without the title key, Bundle.getString returns null and replaces this
     * empty default.
     */
    private String title = "";
    protected PullToRefreshLayout refreshLayout;
    private BridgeWebView webView;
    private ProgressBar progressBar;
    /**
     * Defaults to true both here and when the argument key is absent; isForceRefresh reports it.
     */
    private boolean forceRefresh = true;

    /**
     *  页面是否出错
     */
    private boolean pageError = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWebView();
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy. Nulling the field makes loadUrl, resume and pause
        // return early afterwards.
        destroyWebView();
        super.onDestroy();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createEmptyView(inflater, container, savedInstanceState);
        TextView txvEmpty = (TextView) view.findViewById(R.id.txv_empty);
        if(ObjectUtils.isNotNull(txvEmpty)){
            // Only replaced when the base empty layout contains txv_empty.
            txvEmpty.setText("哎呀,您访问的网页出错了");
        }
        return view;
    }

    /**
     * 提供了默认的实现，如果子类需要自己实现contentView,可以自由复写该方法，但
     * 请注意绑定这里面的资源
     */
    @Override
    @Nullable
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_base_webview, container, false);
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        toolbarListener.setTitle(title);
        toolbarListener.setStyle(0);
        bindViews(contentView);
        // Runs after bindViews so webView is set. The empty-view switch below happens after the
        // load has started.
        loadInitialUrl();
        if(this.shouldShowEmptyView()){
            switchStatus(10001);
        }
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        view.findViewById(R.id.btn_invalid_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry order is: clear the error flag, show status 10001, load about:blank to
                // drop the error page, then reload the stored url. onPageFinished ignores
                // about:blank, so the blank step neither schedules the status switch nor touches
                // the refresh layout.
                WebViewFragment.this.pageError = false;
                switchStatus(10001);
                webView.loadUrl("about:blank");
                reload();
            }
        });
        return view;
    }

    /**
     * 若需要得到webView进行配置，则可以getWebView
     */
    protected BridgeWebView getWebView(){
        return webView;
    }

    /**
     * 回调给子类处理call handler
     */
    abstract protected void handleBridgeCall(int what, String data, BridgeCallback function);

    /**
     * 提供机会对webview进行自定义配置
     */
    abstract protected void configureWebView(BridgeWebView webView);

    private void readArguments(){
        Bundle arguments = getArguments();
        if(!ObjectUtils.isNull(arguments)){
            // These are the keys the caller must use; a missing url makes loadUrl a no-op later.
            url = arguments.getString("WEB_PAGE_URL");
            title = arguments.getString("WEB_PAGE_TITLE");
            forceRefresh = arguments.getBoolean("WEB_IS_FORCE_REFRESH", true);
        }
    }

    private void bindViews(View rootView){
        progressBar = (ProgressBar) findView(rootView, com.nordenex.hepaiandroid.R.id.progress_bar_web);
        refreshLayout = (PullToRefreshLayout) findView(rootView, com.nordenex.hepaiandroid.R.id.ptr_layout_web_base);
        webView = (BridgeWebView) findView(rootView, com.nordenex.hepaiandroid.R.id.web_base);
        // Settings are applied before setupRefresh. Both need webView, and setupRefresh also uses
        // refreshLayout when refresh is enabled.
        setupWebSettings();
        setupRefresh();
    }

    private void setupWebSettings(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Appends a fixed token and the version name from ToastUtils3 to the existing user agent
        // instead of replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " NordeNex/" + ToastUtils3.getVersionName());
        PageWebViewClient webViewClient = this.createWebViewClient();
        // A null client from the subclass falls back to the default PageWebViewClient bound to
        // this webView.
        if(ObjectUtils.isNull(webViewClient)){
            webViewClient = new PageWebViewClient(webView);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setDownloadListener(new FileDownloadListener());
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            //禁止长按
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's own long-press
                // handling does not run.
                return true;
            }
        });
        // Runs last so subclass configuration can override any setting above.
        this.configureWebView(webView);
    }

    /**
     * 创建WebViewClient
     */
    abstract protected PageWebViewClient createWebViewClient();


    private void setupRefresh(){
        // Only a DisableRefreshWebView receives the pull-down flag; other WebView types are left
        // as they are.
        if(webView instanceof DisableRefreshWebView){
            ((DisableRefreshWebView)webView).setEnablePullDown(this.isRefreshEnabled());
        }
        if(this.isRefreshEnabled()){
            refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshLayout refreshView) {
                    // Pull-to-refresh clears the error and reloads the stored url; onPageFinished
                    // then passes state 5 to the layout.
                    pageError = false;
                    reload();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout refreshView) {
                }
            });
        }
    }

    private void resumeWebView(){
        if(ObjectUtils.isNull(webView)){
            return;
        }
        webView.onResume();
        try {
            // Also invokes the public onResume reflectively; any failure is printed and otherwise
            // ignored.
            webView.getClass().getMethod("onResume").invoke(webView,(Object[])null);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void pauseWebView(){
        if(ObjectUtils.isNull(webView)){
            return;
        }
        try {
            // onPause is only called reflectively; failures are printed and ignored.
            webView.getClass().getMethod("onPause").invoke(webView,(Object[])null);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void destroyWebView(){
        if(ObjectUtils.isNull(webView)){
            return;
        }
        webView.destroy();
        webView = null;
    }

    /**
     * @return 是否可以进行下拉刷新
     */
    protected boolean isRefreshEnabled(){
        return true;
    }

    /**
     * 本webView是否要显示emptyview
     */
    protected boolean shouldShowEmptyView(){
        return false;
    }

    /**
     * 是否强制刷新，默认true
     */
    protected boolean isForceRefresh(){
        return forceRefresh;
    }

    /**
     * 当webview进行url拦截的时候，如果本页需要进行默认处理，则可以复写这个方法为true
     */
    protected boolean isDefaultUrlHandling(){
        return false;
    }

    protected void loadInitialUrl(){
        this.loadUrl(url);
    }

    /**
     * 加载一个新的页面
     */
    protected void loadUrl(final String url){
        // No-op for a blank url or once destroyWebView has nulled the view.
        if(StringUtils.isBlank(url)){
            return;
        }
        if(ObjectUtils.isNull(webView)){
            return;
        }
        if(forceRefresh){
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 重新加载当前界面
     */
    public void reload(){
        this.loadUrl(this.url);
    }

    class FileDownloadListener implements DownloadListener{

        private FileDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Hands the download url to any app that can view it. With none installed, the
            // exception is printed and nothing happens.
            if(!TextUtils.isEmpty(url)){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ProgressChromeClient extends WebChromeClient{

        private ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides. Any lower value shows it again if hidden and sets its
            // progress, so a new load after completion brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
    }

    public class PageWebViewClient extends BridgeWebViewClient {

        /**
         * Captures the webView field at construction, so it must be built after bindViews has
         * assigned it.
         */
        public PageWebViewClient(){
            super(webView);
        }

        public PageWebViewClient(BridgeWebView bridge){
            super(bridge);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //如果是默认使用的url加载
            if(WebViewFragment.this.isDefaultUrlHandling()){
                return super.shouldOverrideUrlLoading(view, url);
            }
            // With default handling off, only http: and https: urls load in this view. Anything
            // else, such as tel:123, is swallowed because the method still returns true.
            if(WebViewFragment.this.isHttpUrl(url)){
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            final Activity activity = WebViewFragment.this.getActivity();
            if(ObjectUtils.isNull(activity)){
                return;
            }
            // The blank page from the retry flow is ignored here.
            if("about:blank".equals(url)){
                return;
            }
            if(isRefreshEnabled()){
                // Passes state 5 to the refresh layout after every finished load when refresh is
                // enabled.
                refreshLayout.setState(5);
            }
            String title = view.getTitle();
            // The flag is sticky: once onReceivedError sets it, it stays true even if the title
            // looks normal, and only the retry button or pull-to-refresh clears it.
            pageError = pageError ||
                    WebViewFragment.this.getString(com.nordenex.hepaiandroid.R.string.page_not_found).equals(title);
            if(!pageError){
                // The page's own title is shown only when no title came in the arguments.
                if(StringUtils.isBlank(WebViewFragment.this.title)){
                    toolbarListener.setTitle(view.getTitle());
                }
                // The status switch waits 2000 ms and is skipped if the activity is finishing by
                // then; it calls the base switchStatus directly.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!ObjectUtils.isNull(activity) && !activity.isFinishing()){
                            WebViewFragment.super.switchStatus(10006);
                        }
                    }
                }, 2000);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Any later onPageFinished then sees pageError and schedules no status switch.
            pageError = true;
            view.stopLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

    }

    private boolean isHttpUrl(String url){
        return url.startsWith("http:") || url.startsWith("https:");
    }

}
