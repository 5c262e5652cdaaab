// Stand-in for TuSDK's TuSdkNavigatorBar: the title bar of the TuSDK screens.
package org.lasque.tusdk.core.view.widget;

/** The title bar. */
public class TuSdkNavigatorBar {

    /** One of the bar's buttons. */
    public interface NavigatorBarButtonInterface {
    }
}
