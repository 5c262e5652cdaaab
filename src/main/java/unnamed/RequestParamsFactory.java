package unnamed;

import android.content.Context;

/**
 * Makes the common request params (see ApiUrls.commonParams).
 */
public class RequestParamsFactory {

    public static RequestParams create(Context context) {
        return ApiUrls.commonParams(context);
    }
}
