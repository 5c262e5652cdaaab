/*
 * Page content that initializes itself from a Bundle and supplies its content View.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public interface PageContent {

    void initData(Bundle bundle);

    View getContentView();

}
