package unnamed;

import android.content.Context;

/**
 * Keeps the application context for the chat layer.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }
}
