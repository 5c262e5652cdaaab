// Stand-in for TuSDK's TuEditFilterOption: the filter tool's settings (the stand-in editor applies no filter).
package org.lasque.tusdk.impl.components.filter;

import java.util.List;

/** Filter tool settings. */
public class TuEditFilterOption {

    private List<String> filterGroup;

    public void setFilterGroup(List<String> filterGroup) {
        this.filterGroup = filterGroup;
    }
}
