/*
 * Footer controller that attaches a footer View, then receives show and hide notifications.
 */
package unnamed;

import android.view.View;

public interface FooterController {

    void attachView(View footerView);

    void onShow();

    void onHide();
}
