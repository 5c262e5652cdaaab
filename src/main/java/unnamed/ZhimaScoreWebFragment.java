/*
 * Web page fragment that registers a JavaScript bridge handler, which receives the credit result
 * as JSON. On status 1 it stores the score and a checked flag in the current account, opens the
 * result screen and finishes with RESULT_OK. On status 0 or -1 it opens the failure screen with
 * the returned message and finishes without setting a result. Any other status is ignored and the
 * page stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;

/**
 * <p/>
 * 芝麻信用网页，接收评分结果
 */
public class ZhimaScoreWebFragment extends WebViewFragment {

    /**
     * Name under which the handler is registered; the page's script must call this name to deliver
     * the result.
     */
    private static final String JS_GET_SCORE    = "zmxy_getScore";

    @Override
    protected boolean isDefaultUrlHandling() {
        return true;
    }

    @Override
    protected void configureWebView(BridgeWebView webView) {
        webView.registerHandler(JS_GET_SCORE, new JsHandler() {
            @Override
            public void handle(String data, BridgeCallback bridgeCallback) {
                ZmxyResult resultStatus = GsonUtils.fromJson(data,ZmxyResult.class);
                if(resultStatus.getStatus()==1){
                    // The account is fetched, changed and set back, so AccountManager holds the
                    // updated score and flag.
                    Account act = AccountManager.getInstance().getAccount();
                    act.setZhima_score(resultStatus.getScore());
                    act.setZhima_check(1);
                    AccountManager.getInstance().setAccount(act);//TODO:检查 act是否是同一个对象

                    //打开认证结果Fragment
                    Intent i = new Intent(getActivity(), SettingMainActivity.class);
                    i.putExtra("FRG_NAME", ZhimaCreditResultFragment.class.getName());
                    startActivity(i);

                    // RESULT_OK reaches ZhimaRegisterFragment's onActivityResult when this page
                    // was launched from there, and that fragment then closes the register screen
                    // too.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();

                }
                else if(resultStatus.getStatus()==-1||resultStatus.getStatus()==0){
                    //展示失败
                    Bundle bundle = new Bundle();
                    bundle.putString(ZhimaFailFragment.ARG_FAIL_MSG,resultStatus.getMessage());
                    Intent i = new Intent(getActivity(), SettingMainActivity.class);
                    i.putExtra("FRG_BUNDLE", bundle);
                    i.putExtra("FRG_NAME", ZhimaFailFragment.class.getName());
                    startActivity(i);

                    // No result is set here, so the caller receives RESULT_CANCELED and keeps its
                    // own screen open.
                    getActivity().finish();
                }

            }
        });
    }

    @Override
    protected void handleBridgeCall(int callId, String data, BridgeCallback bridgeCallback) {

    }

    @Override
    protected PageWebViewClient createWebViewClient() {
        return new ZhimaWebViewHolder();
    }

    class ZhimaWebViewHolder extends PageWebViewClient {
    }

}
