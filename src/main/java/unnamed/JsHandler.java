package unnamed;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * A JsBridge handler as the web fragments write it: handle gets the page's data and a
 * BridgeCallback that answers the page.
 */
public interface JsHandler extends BridgeHandler {

    void handle(String data, BridgeCallback callback);

    @Override
    default void handler(String data, final CallBackFunction function) {
        handle(data, new BridgeCallback() {
            @Override
            public void onCallBack(String answer) {
                function.onCallBack(answer);
            }
        });
    }
}
