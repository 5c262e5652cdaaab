package unnamed;

import com.nordenex.imsdk.entity.HepLocationMessage;

/**
 * Sending a location into a chat: the location screen answers through its Callback.
 */
public class LocationMessageSender {

    public interface Callback {
        void onLocationSelected(HepLocationMessage message);

        void onFailed(String reason);
    }
}
