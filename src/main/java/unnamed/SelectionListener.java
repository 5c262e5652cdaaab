/*
 * Callback told which items were checked or unchecked together.
 */
package unnamed;

import java.util.List;

public interface SelectionListener {
    void onItemsChecked(List<String> selectedItems, boolean isChecked);
}
