/*
 * Inflates the shared loading, empty and no-network layouts as detached views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.obrania.R;

public class CommonViewFactory {

    public static View createLoadingView(LayoutInflater layoutInflater) {
        // With a null root, the layout's own root layout params are not applied until the caller
        // adds the view to a parent.
        return layoutInflater.inflate(R.layout.layout_common_loading, null);
    }

    public static View createEmptyView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.layout_common_empty, null);
    }

    public static View createNoNetworkView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.layout_common_invalid_network, null);
    }

}
