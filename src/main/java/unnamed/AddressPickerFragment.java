package unnamed;

/**
 * The map screen for choosing an address (SelectLocationFragment) under the name the address
 * callers open: "EXTRA_MODE" 1 edits and returns "EXTRA_ADDRESS", 2 only shows it.
 */
public class AddressPickerFragment extends SelectLocationFragment {
}
