/*
 * Hosts a web page and lets its scripts ask for native navigation through a bridge object.
 * onCreate registers the bridge and reads the topic parcelable from the launching intent. linkUri
 * then matches the string it is given by substring, and either opens the friend-invite screen or
 * hands the stored topic to TopicUpdateFragment.launch and closes this activity.
 */
package com.nordenex.hepaiandroid.interest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.nordenex.hepaiandroid.common.component.webview.BaseWebViewActivity;
import com.nordenex.hepaiandroid.connection.CallFriendsActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;

import unnamed.TopicUpdateFragment;

public class CommonWebUriActivity extends BaseWebViewActivity {

    private static final String logTag = CommonWebUriActivity.class.getSimpleName();

    /**
     * Read from the intent extra in onCreate and passed as it is to TopicUpdateFragment.launch, so
     * it is null when the extra is absent.
     */
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name given here is the global object that page scripts use to reach linkUri.
        getWebView().addJavascriptInterface(new JavascriptBridge(),
                "JavaScriptInterface");

        topicInfo = getIntent().getParcelableExtra("extra_topic_entity");
    }

    /**
     * JS调用java代码接口
     */
    public class JavascriptBridge {

        @JavascriptInterface
        public void linkUri(String uri) {
            Log.d(logTag, "uri:" + uri);
            if (!TextUtils.isEmpty(uri)) {
                Uri parseUri = Uri.parse(uri);

                if (uri.contains("meet/meet") || uri.contains("interest/interest") || uri.contains("usercenter/userinfo")
                        || uri.contains("usercenter/interesttag") || uri.contains("usercenter/userAuthentication")
                        || uri.contains("usercenter/member") || uri.contains("meet/publish")) {

                } else if (uri.contains("usercenter/callfriend")) {
                    Intent intent = new Intent(CommonWebUriActivity.this, CallFriendsActivity.class);
                    startActivity(intent);
                } else if (uri.contains("topic/upgrade-topic")) {
                    TopicUpdateFragment.launch(CommonWebUriActivity.this, topicInfo);
                    // Closes this page once the upgrade screen is launched, so going back does not
                    // return to it.
                    finish();
                }

            }
        }
    }
}
