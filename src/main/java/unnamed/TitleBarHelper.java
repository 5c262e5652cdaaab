package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Toolbar of the hosting activity as BaseFragment2 screens see it: title, left and right icon
 * buttons and a right text button.
 */
public interface TitleBarHelper {

    View getToolbar();

    ImageButton getLeftButton();

    View getRightView();

    TextView getRightText();

    TextView getTitleView();

    void setTitle(int resId);

    void setTitle(CharSequence title);

    void setTitleText(CharSequence title);

    void setTitleVisibility(int visibility);

    void setToolbarVisibility(int visibility);

    void setStyle(int style);

    void setBackVisible(int visibility);

    void setLeftIcon(int resId);

    void setLeftVisibility(int visibility);

    void setLeftClickListener(View.OnClickListener listener);

    void setRightIcon(int resId);

    void setRightVisibility(int visibility);

    void setRightClickListener(View.OnClickListener listener);

    void setRightText(CharSequence text);

    void setRightTextVisibility(int visibility);

    void setRightTextClickListener(View.OnClickListener listener);
}
