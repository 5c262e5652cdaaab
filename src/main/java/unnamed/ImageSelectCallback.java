/*
 * Single callback that receives the selected images as a list of strings.
 */
package unnamed;

import java.util.List;

public interface ImageSelectCallback {
    void onImagesSelected(List<String> images);
}
