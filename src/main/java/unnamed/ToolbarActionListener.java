package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Toolbar of a BaseAppActivity as its BaseFragment screens see it: title and subtitle, left and
 * right icon buttons, a right text and a "more" button.
 */
public interface ToolbarActionListener {

    View getToolbarView();

    void setTitle(int resId);

    void setTitle(String title);

    TextView getTitleView();

    void setTitleClickListener(View.OnClickListener listener);

    void setSubtitle(String title);

    void setSubtitleRes(int resId);

    TextView getSubtitleView();

    void setLeftIcon(int resId);

    void setLeftClickListener(View.OnClickListener listener);

    ImageButton getLeftButton();

    void setRightIcon(int resId);

    void setRightText(int resId);

    void setRightTextRes(int resId);

    void setRightClickListener(View.OnClickListener listener);

    ImageButton getRightButton();

    void setMoreIcon(int resId);

    void setMoreText(int resId);

    void setMoreTextString(String title);

    void setMoreTextRes(int resId);

    void setMoreClickListener(View.OnClickListener listener);

    TextView getMoreTextView();
}
