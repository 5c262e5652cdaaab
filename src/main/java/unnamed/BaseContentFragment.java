/*
 * Base for fragments that show their content at once: right after the inherited view is created
 * the status is switched to content, so no loading, empty or error page comes first.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.CompStatus;

public abstract class BaseContentFragment extends StatusFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setStatus(CompStatus.CONTENT);
        return view;
    }
}
