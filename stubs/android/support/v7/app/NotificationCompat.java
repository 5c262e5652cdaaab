// Stand-in for the Android support library's v7 NotificationCompat: the v4 NotificationCompat, whose
// Builder hands on to the framework's Notification.Builder.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    /** Builds a framework Notification; the v4 Builder. */
    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
