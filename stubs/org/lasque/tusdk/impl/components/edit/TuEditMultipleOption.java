// Stand-in for TuSDK's TuEditMultipleOption: makes the multi-step editor screen.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.impl.activity.TuImageResultOption;

/** Options of the multi-step editor screen. */
public class TuEditMultipleOption extends TuImageResultOption {

    @Override
    protected Class<?> getDefaultComponentClazz() {
        return TuEditMultipleFragment.class;
    }

    public TuEditMultipleFragment fragment() {
        return makeFragment();
    }
}
