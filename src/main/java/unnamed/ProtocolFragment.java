/*
 * Shows a web page inside a dialog. newInstance stores the URL in the arguments and
 * createDialogView inflates the layout. onViewCreated then configures the WebView, wires the close
 * button and finally loads the stored URL.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nordenex.hepaiandroid.R;

public class ProtocolFragment extends BaseDialogFragment2 {
    public static final String URL_EXTRA_KEY = "EXTRA_URL";

    /**
     * The URL travels in the arguments Bundle under URL_EXTRA_KEY, which the framework keeps
     * across fragment recreation. onViewCreated reads it back when it loads the page.
     */
    public static ProtocolFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL_EXTRA_KEY, url);
        ProtocolFragment fragment = new ProtocolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protocol, container, false);
    }

    @Override
    protected void onViewCreated(View mContentView) {
        WebView webView = (WebView) mContentView.findViewById(R.id.fl_web_container);
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setSaveFormData(true);
        ws.setSavePassword(true);
        ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        ws.setSupportMultipleWindows(false);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);
        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Keeps the WebView's default user agent and appends a space, "NordeNex/" and the value of
        // ToastUtils3.getVersionName(). For example, a default agent A becomes "A
        // NordeNex/<name>".
        ws.setUserAgentString(ws.getUserAgentString() + " NordeNex/" + ToastUtils3.getVersionName());
        mContentView.findViewById(R.id.imv_protocol_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button calls onDismiss with the dialog currently held by this
                // fragment.
                onDismiss(getDialog());
            }
        });
        // The URL is loaded only after every setting above is applied, so the first request
        // already uses them.
        webView.loadUrl(getArguments().getString(URL_EXTRA_KEY));
    }
}
