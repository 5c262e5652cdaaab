/*
 * Extends the SDK crop screen with its own row of aspect-ratio buttons and a fixed set of ratios.
 * getRatioButtons builds the buttons once from getRatioOptions, and viewDidLoad selects the third
 * one, 1:1. handleRatioButton updates selectedRatioIndex, the button highlights and the crop
 * region. On completion, the ratio, zoomed rect and zoom are packed into a TuSdkResult and
 * processed on a new thread.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.view.TuSdkTouchImageViewInterface;
import org.lasque.tusdk.core.view.TuSdkViewHelper;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;

public class RatioCropFragment extends TuEditCuterFragment {

    /**
     * These ints act both as button indexes and as keys into getRatioOptions. RATIO_FREE has no
     * entry, so getRatio gives 1 for it.
     */
    public static final int RATIO_FREE = 1;
    public static final int RATIO_1_1 = 2;
    public static final int RATIO_2_3 = 3;
    public static final int RATIO_3_4 = 4;
    public static final int RATIO_4_3 = 5;
    public static final int RATIO_3_2 = 6;

    /**
     * Holds a RATIO_ constant, not a list position. It starts at 0, which has no option, so
     * getRatio returns 1 until a button is chosen.
     */
    int selectedRatioIndex;
    /**
     * 为 true 时切换比例使用 setRegionRatio，否则使用 changeRegionRatio
     */
    boolean useSetRegionRatio = true;

    public void setSelectedRatioIndex(int index) {
        this.selectedRatioIndex = index;
    }

    public float getRatio() {
        // SparseArray.get returns null for an unknown key, which is why getRatio falls back to 1.
        RatioOption option = getRatioOptions().get(selectedRatioIndex);
        return option != null ? option.ratio : 1;
    }

    @Override
    protected void handleRatioButton(TuSdkTextButton button) {
        int index = button.index;
        // Clicking the ratio that is already selected does nothing. Otherwise only the clicked
        // button stays marked as selected.
        if (selectedRatioIndex != index) {
            setSelectedRatioIndex(index);
            List<TuSdkTextButton> ratioButtons = getRatioButtons();
            if (ratioButtons != null) {
                for (TuSdkTextButton btn : ratioButtons) {
                    btn.setSelected(btn.equals(button));
                }
                if (getCutRegionView() != null) {
                    // The resulting rect and the same ratio go to the image view's
                    // changeRegionRatio, so both views share one region.
                    Rect rect = useSetRegionRatio ? getCutRegionView().setRegionRatio(getRatio()) :
                            getCutRegionView().changeRegionRatio(getRatio());

                    if (getImageView() != null)
                        ((TuSdkTouchImageViewInterface)getImageView()).changeRegionRatio(rect,
                                getRatio());
                }

            }

        }
    }

    private List<TuSdkTextButton> ratioButtons;
    private SparseArray<RatioOption> ratioOptions;
    private View.OnClickListener ratioClickListener = new TuSdkViewHelper.OnSafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            dispatcherViewClick(view);
        }
    };


    @Override
    public List<TuSdkTextButton> getRatioButtons() {
        // Built on the first call and cached for later calls; returns null while there is no
        // option bar.
        if (ratioButtons == null && getOptionBar() != null) {
            LinearLayout optionBar = getOptionBar();
            optionBar.removeAllViews();
            ratioButtons = new ArrayList<>(optionBar.getChildCount());
            // Left-to-right display order; position 2 of the built list is the 1:1 button that
            // viewDidLoad selects.
            int[] ratios = new int[] {RATIO_2_3, RATIO_3_4, RATIO_1_1, RATIO_4_3, RATIO_3_2};
            for (int i = 0; i < ratios.length; i++) {
                int ratio = ratios[i];
                TuSdkTextButton btn = (TuSdkTextButton)buildRatioActionButton(1, ratios.length);
                if (btn != null) {
                    SparseArray<RatioOption> options = getRatioOptions();
                    // The button index is the RATIO_ constant, which handleRatioButton compares
                    // with selectedRatioIndex.
                    btn.index = ratio;
                    setupRatioButton(btn, ratio, options.get(ratio).label, options.get(ratio).iconName);
                    btn.setOnClickListener(ratioClickListener);
                    btn.setSelected(false);
                    optionBar.addView(btn);
                    ratioButtons.add(btn);
                }
            }
        }
        return ratioButtons;
    }

    public void setupRatioButton(TuSdkTextButton button, int type, String text, String drawableName) {
        button.setText(text);
        Drawable drawable = TuSdkContext.getDrawable(drawableName);
        // Puts the drawable in the top slot, above the label; setCompoundDrawables relies on
        // bounds already set on the drawable.
        button.setCompoundDrawables(null, drawable, null, null);
    }

    public SparseArray<RatioOption> getRatioOptions() {
        if (ratioOptions == null) {
            SparseArray<RatioOption> options = new SparseArray<>();
            options.append(RATIO_1_1, new RatioOption("1:1", "lsq_style_default_ratio_1_1", 1));
            options.append(RATIO_2_3, new RatioOption("2:3", "lsq_style_default_ratio_2_3", 2/3f));
            options.append(RATIO_3_2, new RatioOption("3:2", "lsq_style_default_ratio_3_2", 3/2f));
            options.append(RATIO_4_3, new RatioOption("4:3", "lsq_style_default_ratio_4_3", 1.3333333F));
            options.append(RATIO_3_4, new RatioOption("3:4", "lsq_style_default_ratio_3_4", 3/4f));

            ratioOptions = options;
        }

        return ratioOptions;
    }

    @Override
    protected void handleCompleteButton() {
        // Completion is ignored while the image view is missing or animating.
        if (getImageView() == null || ((TuSdkTouchImageViewInterface)getImageView()).isInAnimation())
            return;
        final TuSdkResult result = new TuSdkResult();
        result.imageOrientation = ((TuSdkTouchImageViewInterface)getImageView()).getImageOrientation();

        // Every ratio defined here is positive and the fallback is 1, so this branch runs for
        // every selection.
        if (getRatio() > 0) {
            /* 裁剪比例 */
            result.imageSizeRatio = getRatio();
            /* 裁剪图像区域 */
            result.cutRect = ((TuSdkTouchImageViewInterface)getImageView()).getZoomedRect();
            /* 裁剪图像缩放比例  */
            result.cutScale = ((TuSdkTouchImageViewInterface)getImageView()).getCurrentZoom();
        }

        /* 裁切比例  */
        result.cutRatioType = getCurrentRatioType();

        hubStatus(TuSdkContext.getString("lsq_edit_processing"));
        // After hubStatus gets the processing text, the edit runs on a new thread, off the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                asyncEditWithResult(result);
            }
        }).start();
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
    }

    @Override
    protected void viewDidLoad(ViewGroup view) {
        super.viewDidLoad(view);

        // Selects the third button, 1:1 given the order in getRatioButtons, but only when more
        // than two buttons were built.
        if (getRatioButtons() != null && getRatioButtons().size() > 2)
            handleRatioButton(getRatioButtons().get(2));
    }

    static class RatioOption {
        String label;
        String iconName;
        float ratio;

        public RatioOption(String label, String iconName, float ratio) {
            this.label = label;
            this.iconName = iconName;
            this.ratio = ratio;
        }
    }

}
