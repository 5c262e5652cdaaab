package unnamed;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The web page's answer channel of a JsBridge call, as the web fragments name it.
 */
public interface BridgeCallback extends CallBackFunction {
}
