package unnamed;

import android.view.View;

/**
 * Toolbar of the hosting activity as BaseFragment2 screens see it: the ToolbarView controls
 * (title, left and right icon buttons and texts) and a few more.
 */
public interface TitleBarHelper extends ToolbarView {

    View getRightView();

    void setTitle(CharSequence title);

    void setTitleVisibility(int visibility);

    void setToolbarVisibility(int visibility);

    void setStyle(int style);

    void setBackVisible(int visibility);
}
