/*
 * Lazily creates one shared QupaiService on first request and returns that same instance
 * afterwards. The method is synchronized so two concurrent first calls cannot create two
 * instances.
 */
package unnamed;

import android.content.Context;

import com.duanqu.qupai.sdk.android.QupaiService;
import com.nordenex.hepaiandroidnew.video.MyQupaiServiceImpl;

public class QupaiServiceHolder {

    static QupaiService service;

    public static synchronized QupaiService getService(Context context) {

        if (service == null) {
            // Only the first caller's context reaches the implementation; contexts passed on later
            // calls are ignored.
            service = new MyQupaiServiceImpl(context);
        }

        return service;
    }

}
