// Stand-in for TuSDK's TuEditMultipleFragment: the multi-step editor screen, keeping the displayed image and the
// step history hooks its subclasses fill in; see TuImageResultFragment. The stand-in tools edit nothing.
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.ContextUtils;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.io.File;
import java.util.List;

/** The multi-step editor screen. */
public class TuEditMultipleFragment extends TuImageResultFragment {

    /** Told about the edited image. */
    public interface TuEditMultipleFragmentDelegate {
        void onTuEditMultipleFragmentEdited(TuEditMultipleFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuEditMultipleFragmentDelegate delegate;
    private Bitmap displayImage;

    /** Opens on the SDK's own screen layout unless its option sets another. */
    public TuEditMultipleFragment() {
        setRootViewLayoutId(org.lasque.tusdk.R.layout.tusdk_impl_component_edit_multiple_fragment);
    }

    public void setDelegate(TuEditMultipleFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /** The tools offered; null for the default set. */
    public List getModules() {
        return null;
    }

    /** The newest step's file; subclasses keep the history. */
    public File getLastSteps() {
        return null;
    }

    public void appendHistory(File imageFile) {
    }

    public boolean isDisableStepsSave() {
        return false;
    }

    public void refreshStepStates() {
        onRefreshStepStates(0, 0);
    }

    protected void onRefreshStepStates(int undoNum, int redoNum) {
    }

    protected void handleStepNextButton() {
    }

    protected void handleStepPrevButton() {
    }

    /** Loads the image to edit; called off the main thread. */
    protected Bitmap asyncLoadImage() {
        return getImage();
    }

    public int getLimitSideSize() {
        return 0;
    }

    public int[] getRatioTypes() {
        return null;
    }

    public TuSdkSize getImageDisplaySize() {
        return getActivity() == null ? new TuSdkSize(1080, 1920) : ContextUtils.getScreenSize(getActivity());
    }

    /** The bar holding the tool buttons; the stand-in screen has none. */
    public LinearLayout getActionsWrap() {
        return null;
    }

    /** Makes a tool button for the bar. */
    protected View buildActionButton(TuEditActionType type) {
        return getActivity() == null ? null : new TuSdkTextButton(getActivity());
    }

    /** The title bar's cancel button: closes the editor. */
    public void navigatorBarCancelAction(TuSdkNavigatorBar.NavigatorBarButtonInterface button) {
        dismissActivityWithAnim();
    }

    public void setDisplayImage(Bitmap bitmap) {
        displayImage = bitmap;
    }

    protected void handleCompleteButton() {
        TuSdkResult result = new TuSdkResult();
        result.image = displayImage;
        asyncEditWithResult(result);
    }

    @Override
    protected void notifyProcessing(TuSdkResult result) {
        if (delegate != null) {
            delegate.onTuEditMultipleFragmentEdited(this, result);
        }
    }
}
