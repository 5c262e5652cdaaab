package unnamed;

import android.view.View;

/**
 * A media controller that can show extra views along with its own controls.
 */
public interface ExtraViewHost {
    void addExtraView(View v);
}
