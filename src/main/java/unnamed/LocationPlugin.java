/*
 * Plugin that, when clicked, opens the location picker from the provider held by
 * UploadTokenManager. The picked location is sent to the plugin's current conversation through
 * MessageSender, with no callback. If no provider is set, the click does nothing.
 */
package unnamed;

import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepLocationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.libimsdk.R;

public class LocationPlugin extends ChatPlugin {
    public LocationPlugin() {
        super(R.drawable.location_plugin_selector, R.string.rc_plugins_location);
    }

    @Override
    public void onClick() {
        LocationProvider locationService = UploadTokenManager.getInstance().getLocationProvider();
        if (locationService != null) {
            locationService.showLocationPicker(getContext(), new LocationProvider.LocationPickerCallback() {
                @Override
                public void onLocationPicked(HepLocationMessage message) {
                    HepConversation conversation = getConversation();
                    // getConversation must have been set before a location is picked, because its
                    // target id and type are read here.
                    HepMessage sendMessage = HepMessage.obtain(conversation.getTargetId(), conversation.getConversationType(), message);
                    MessageSender.getInstance().sendMessage(sendMessage, null);
                }

                @Override
                public void onAddressPicked(String s) {

                }
            });
        }

    }
}
