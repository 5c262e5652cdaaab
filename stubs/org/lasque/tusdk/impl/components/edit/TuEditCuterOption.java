// Stand-in for TuSDK's TuEditCuterOption: makes the crop screen.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.impl.activity.TuImageResultOption;

/** Options of the crop screen (kept; the stand-in screen crops nothing). */
public class TuEditCuterOption extends TuImageResultOption {

    private int ratioType;
    private int[] ratioTypeList;

    @Override
    protected Class<?> getDefaultComponentClazz() {
        return TuEditCuterFragment.class;
    }

    public void setEnableTrun(boolean enable) {
    }

    public void setEnableMirror(boolean enable) {
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public void setRatioTypeList(int[] ratioTypeList) {
        this.ratioTypeList = ratioTypeList;
    }

    public TuEditCuterFragment fragment() {
        return makeFragment();
    }
}
