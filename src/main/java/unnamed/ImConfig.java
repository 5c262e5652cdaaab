package unnamed;

import android.content.Context;

/**
 * Settings of the chat screens, made once for the app context by UploadTokenManager.
 */
public class ImConfig {
    private final Context context;

    public ImConfig(Context context) {
        this.context = context;
    }
}
