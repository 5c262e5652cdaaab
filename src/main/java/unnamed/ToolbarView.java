/*
 * Toolbar contract with the same title, left and right icon button, and left and right text
 * operations as ToolbarHolder. Its string title setter is named setTitleText, and it has no
 * right-mode switch.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public interface ToolbarView {
	 View getToolbar();

	 void setTitle(int id);

	 /**
	  * Takes plain text; setTitle takes a string resource id.
	  */
	 void setTitleText(String title);

	 TextView getTitleView();

	 void setLeftIcon(int id);

	 void setLeftVisibility(int visibility);

	 void setLeftClickListener(View.OnClickListener l);

	 ImageButton getLeftButton();

	 void setRightIcon(int id);

	 void setRightVisibility(int visibility);

	 void setRightClickListener(View.OnClickListener l);

	 ImageButton getRightButton();

	 void setLeftText(int id);

	 void setLeftText(String text);

	 void setLeftTextVisibility(int visibility);

	 void setLeftTextClickListener(View.OnClickListener l);

	 TextView getLeftText();

	 void setRightText(int id);

	 void setRightText(String text);

	 void setRightTextVisibility(int visibility);

	 void setRightTextClickListener(View.OnClickListener l);

	 TextView getRightText();
}
