// Stand-in for TuSDK's TuEditTurnAndCutFragment: the rotate-and-crop screen; see TuImageResultFragment.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;

/** The rotate-and-crop screen. */
public class TuEditTurnAndCutFragment extends TuImageResultFragment {

    /** Told about the edited image. */
    public interface TuEditTurnAndCutFragmentDelegate {
        void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuEditTurnAndCutFragmentDelegate delegate;

    public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void notifyProcessing(TuSdkResult result) {
        if (delegate != null) {
            delegate.onTuEditTurnAndCutFragmentEdited(this, result);
        }
    }
}
