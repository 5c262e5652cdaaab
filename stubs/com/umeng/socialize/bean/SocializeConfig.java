// Stand-in for the Umeng share SDK's SocializeConfig: keeps the SSO handlers the app registers. No SSO flow
// (a login through another app) runs here, so no request code ever belongs to a handler.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

/** Share SDK settings. */
public class SocializeConfig {

    private final List<Object> ssoHandlers = new ArrayList<>();

    public void setSsoHandler(Object handler) {
        ssoHandlers.add(handler);
    }

    /** The handler for an activity result's request code: none, as no SSO request was made. */
    public <T> T getSsoHandler(int requestCode) {
        return null;
    }
}
