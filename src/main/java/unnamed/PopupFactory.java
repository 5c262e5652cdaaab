/*
 * Wraps a content view in a DefaultPopupWindow, either at default size or at a given width and
 * height.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public class PopupFactory {

  public static PopupWindow createPopup(View view) {
    return new DefaultPopupWindow(view);
  }

  public static PopupWindow createSizedPopup(View view, int width, int height) {
    return new DefaultPopupWindow(view, width, height);
  }

}
