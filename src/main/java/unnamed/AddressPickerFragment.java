package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The map screen for choosing an address (SelectLocationFragment) under the name the address
 * callers open: "EXTRA_MODE" 1 edits and returns "EXTRA_ADDRESS", 2 only shows it. Opened from a
 * chat ("EXTRA_START_FROM" 1, IMManager.showLocationPicker) it edits, and the picked place goes to
 * the chat's location callback.
 */
public class AddressPickerFragment extends SelectLocationFragment {

    @Override
    protected void initView(View profileView, @Nullable Bundle savedInstanceState) {
        if (getArguments().getInt("EXTRA_START_FROM") == 1) {
            getArguments().putInt(KEY_MODE, MODE_EDIT);
        }
        super.initView(profileView, savedInstanceState);
    }
}
