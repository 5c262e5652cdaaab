// Stand-in for TuSDK's SdkValid: the licence's limits. There is no licence here, so there is no image size limit.
package org.lasque.tusdk.core.secret;

/** Licence limits. */
public class SdkValid {

    public static final SdkValid shared = new SdkValid();

    /** The largest image side allowed; 0 means no limit. */
    public Integer maxImageSide() {
        return 0;
    }
}
