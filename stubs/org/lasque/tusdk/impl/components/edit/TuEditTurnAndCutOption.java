// Stand-in for TuSDK's TuEditTurnAndCutOption: makes the rotate-and-crop screen.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuImageResultOption;

/** Options of the rotate-and-crop screen (kept; the stand-in screen edits nothing). */
public class TuEditTurnAndCutOption extends TuImageResultOption {

    private TuSdkSize cutSize;

    @Override
    protected Class<?> getDefaultComponentClazz() {
        return TuEditTurnAndCutFragment.class;
    }

    public void setEnableFilters(boolean enable) {
    }

    public void setEnableFiltersHistory(boolean enable) {
    }

    public void setEnableOnlineFilter(boolean enable) {
    }

    public void setDisplayFiltersSubtitles(boolean display) {
    }

    public void setCutSize(TuSdkSize cutSize) {
        this.cutSize = cutSize;
    }

    public TuEditTurnAndCutFragment fragment() {
        return makeFragment();
    }
}
