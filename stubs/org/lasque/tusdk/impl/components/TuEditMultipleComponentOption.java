// Stand-in for TuSDK's TuEditMultipleComponentOption: the options of the editor flow's screens and tools.
package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.impl.components.filter.TuEditFilterOption;

/** Options of the multi-step editor flow. The tools without a stand-in screen keep no options. */
public class TuEditMultipleComponentOption {

    private TuEditMultipleOption multipleOption;
    private TuEditCuterOption cuterOption;
    private TuEditFilterOption filterOption;

    public TuEditMultipleOption editMultipleOption() {
        if (multipleOption == null) {
            multipleOption = new TuEditMultipleOption();
        }
        return multipleOption;
    }

    public TuEditCuterOption editCuterOption() {
        if (cuterOption == null) {
            cuterOption = new TuEditCuterOption();
        }
        return cuterOption;
    }

    public TuEditFilterOption editFilterOption() {
        if (filterOption == null) {
            filterOption = new TuEditFilterOption();
        }
        return filterOption;
    }

    public void editSkinOption() {
    }

    public void editStickerOption() {
    }

    public void editAdjustOption() {
    }

    public void editSharpnessOption() {
    }

    public void editApertureOption() {
    }

    public void editVignetteOption() {
    }
}
