/*
 * Loads the feed list page lazily, only once the view exists and the fragment is visible to the
 * user. initView and setUserVisibleHint both call loadInitialUrl, so whichever of the two happens
 * last starts the load.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DynamicWebLazyFragment extends DynamicWebFragment {

    // 已加载完成
    private boolean loaded = false;

    private boolean viewReady = false;

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    @Override
    public void initView(View v, @Nullable Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        viewReady = true;
        loadInitialUrl();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadInitialUrl();
    }

    @Override
    protected void loadInitialUrl() {
        // All three conditions must hold. loaded is set first so the page loads only once, while
        // reload() skips this check and always reloads.
        if (!loaded && getUserVisibleHint() && viewReady) {
            loaded = true;
            String finalUrl = ApiConfig.ApiUrls.dynamicListUrl;
            loadUrl(finalUrl);
            switchStatus(10001);
        }
    }

    @Override
    protected boolean isForceRefresh() {
        return false;
    }

    @Override
    public void reload() {
        String finalUrl = ApiConfig.ApiUrls.dynamicListUrl;
        loadUrl(finalUrl);
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard from the WebView's window before the fragment pauses.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWebView().getWindowToken(), 0);
        super.onPause();
    }

}
