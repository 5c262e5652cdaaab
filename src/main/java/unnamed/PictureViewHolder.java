/*
 * Caches the image and check button of one grid cell for view reuse.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;

class PictureViewHolder {
    Button checkBox;
    ImageView image;
}
