package unnamed;

import android.support.annotation.DrawableRes;

/**
 *         <p/>
 *         提供tab icon
 */
public interface TabIconProvider {

    /**
     * @return The title of the tab.
     */
    String getTitle();

    /**
     * @return The DrawableRes of icon when tab is not selected.
     */
    @DrawableRes
    int getIconRes();

    /**
     * @return The DrawableRes of icon when tab is selected.
     */
    @DrawableRes
    int getSelectedIconRes();
}
