/*
 * Caches the four child views of one folder row so getView does not look them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class DirViewHolder {
    ImageView checkIcon;
    ImageView image;
    TextView nameText;
    TextView countText;
}
