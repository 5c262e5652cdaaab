// Stand-in for TuSDK's TuSdkGeeV1: opens TuSDK's own screens. The album picker has no screen here, so it hands back
// an empty selection.
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.util.ArrayList;

/** Entry point of the TuSDK UI components. */
public class TuSdkGeeV1 {

    public static TuSdkComponent albumMultipleCommponent(Activity activity,
            TuSdkComponent.TuSdkComponentDelegate delegate, int maxSelection) {
        TuSdkComponent component = new TuSdkComponent(activity) {
            @Override
            public void showComponent() {
                TuSdkResult result = new TuSdkResult();
                result.images = new ArrayList<ImageSqlInfo>();
                notifyComponent(result, null);
            }
        };
        component.setDelegate(delegate);
        return component;
    }
}
