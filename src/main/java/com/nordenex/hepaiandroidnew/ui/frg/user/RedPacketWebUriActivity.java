/*
 * Web view screen that exposes a JavaScript bridge to its page. Page scripts can open a share
 * sheet with a fixed list of six platforms, or open the signed-in user's own profile screen. When
 * that profile screen returns cancelled under request code 1, the page is reloaded.
 */
package com.nordenex.hepaiandroidnew.ui.frg.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.component.webview.BaseWebViewActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.obrania.R;
import com.zwf.youmengsharelib.ShareConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ShareHelper;
import unnamed.SharePlatformItem;

public class RedPacketWebUriActivity extends BaseWebViewActivity {
    private static final String TAG = RedPacketWebUriActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bridge is added after the base onCreate has run. Page scripts then reach the
        // JsBridge methods through a global object named JavaScriptInterface.
        super.onCreate(savedInstanceState);
        /**个人红包用户中心接口*/
        getWebView().addJavascriptInterface(new JsBridge(), "JavaScriptInterface");
    }

    public class JsBridge {
        @JavascriptInterface
        public void redBagShareBride(String json) {
            // The json argument is not read. The share always uses the fixed list from
            // loadUrlFromIntent, with 6 and 380 passed as they are.
            ShareHelper.getInstance().shareWithPlatforms(RedPacketWebUriActivity.this, 6, 380, loadUrlFromIntent());
        }
         /**跳转地址*/
        @JavascriptInterface
        public void linkUri(String redPacketUserId) {
            Log.d(TAG, "uri:" + redPacketUserId);
            // The argument is only logged. The profile opened is always the signed-in account's,
            // and nothing happens when no account is signed in.
            Account account = AccountManager.getInstance().getCurrentAccount();
            if (account != null) {
                Intent intent = new Intent(RedPacketWebUriActivity.this, MyInfoActivity.class);
                intent.putExtra("extra_user_id", account.getUser_id());
                // Request code 1 is the value onActivityResult checks before it reloads the page.
                startActivityForResult(intent, 1);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled return under request code 1 reloads the page; any other result leaves
        // the page as it is.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            getWebView().reload();
        }
    }
/**分享平台列表*/
    public List<SharePlatformItem> loadUrlFromIntent() {

        // Nothing is read from the intent. A new list of six items is built on each call, in the
        // display order added below.
        SharePlatformItem shareWechat = new SharePlatformItem(ShareConfig.Platform.WECHAT, "微信", R.mipmap.btn_share_wechat);
        SharePlatformItem shareWechatMoments = new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS, "微信朋友圈", R.mipmap.btn_share_friends);
        SharePlatformItem shareSina = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "新浪微博", R.mipmap.btn_share_sina);
        SharePlatformItem shareQzone = new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间", R.mipmap.btn_share_qqzone);
        SharePlatformItem shareQQ = new SharePlatformItem(ShareConfig.Platform.QQ, "QQ", R.mipmap.btn_share_qq);
        SharePlatformItem shareSMS = new SharePlatformItem(ShareConfig.Platform.SMS, "通讯录", R.mipmap.btn_share_tongxunlu);
        List<SharePlatformItem> list = new ArrayList<>();
        list.add(shareWechat);
        list.add(shareWechatMoments);
        list.add(shareSina);
        list.add(shareQzone);
        list.add(shareQQ);
        list.add(shareSMS);

        return list;
    }
}
