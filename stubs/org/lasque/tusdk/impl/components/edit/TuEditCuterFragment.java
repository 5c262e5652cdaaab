// Stand-in for TuSDK's TuEditCuterFragment: the crop screen, with its ratio buttons in an option bar; see
// TuImageResultFragment. Nothing is cropped here.
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;

import java.util.List;

/** The crop screen. */
public class TuEditCuterFragment extends TuImageResultFragment {

    /** Told about the cropped image. */
    public interface TuEditCuterFragmentDelegate {
        void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    /** The crop frame drawn over the image. */
    public interface CutRegionView {
        Rect setRegionRatio(float ratio);

        Rect changeRegionRatio(float ratio);
    }

    private TuEditCuterFragmentDelegate delegate;
    private int currentRatioType;

    /** Opens on the SDK's own screen layout unless its option sets another. */
    public TuEditCuterFragment() {
        setRootViewLayoutId(org.lasque.tusdk.R.layout.tusdk_impl_component_edit_cuter_fragment);
    }

    public void setDelegate(TuEditCuterFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /** The bar holding the ratio buttons; the stand-in screen has none. */
    public LinearLayout getOptionBar() {
        return null;
    }

    public List<TuSdkTextButton> getRatioButtons() {
        return null;
    }

    /** Makes a ratio button for the bar. */
    protected View buildRatioActionButton(int index, int count) {
        return getActivity() == null ? null : new TuSdkTextButton(getActivity());
    }

    protected void handleRatioButton(TuSdkTextButton button) {
    }

    /** The crop frame; the stand-in screen has none. */
    public CutRegionView getCutRegionView() {
        return null;
    }

    /** The zoomable image view; the stand-in screen has none. */
    public View getImageView() {
        return null;
    }

    public int getCurrentRatioType() {
        return currentRatioType;
    }

    protected void handleCompleteButton() {
        asyncEditWithResult(new TuSdkResult());
    }

    @Override
    protected void notifyProcessing(TuSdkResult result) {
        if (delegate != null) {
            delegate.onTuEditCuterFragmentEdited(this, result);
        }
    }
}
