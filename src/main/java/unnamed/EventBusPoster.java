package unnamed;

import android.os.Bundle;

/**
 * Posts a coded event on EventBus2: a Bundle whose "event_bus_code" is the code, with the given
 * extras.
 */
public class EventBusPoster {

    public static void postEvent(int code) {
        postEvent(code, new Bundle());
    }

    public static void postEvent(int code, Bundle extras) {
        Bundle event = extras == null ? new Bundle() : extras;
        event.putInt("event_bus_code", code);
        EventBus2.getDefault().post(event);
    }
}
