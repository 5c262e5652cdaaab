// Stand-in for TuSDK's GroupFilterItem: one entry of the filter bar.
package org.lasque.tusdk.modules.view.widget.filter;

/** A filter bar entry: a filter group or a filter. */
public class GroupFilterItem {

    /** Kinds of entry. */
    public enum GroupFilterItemType {
        TypeGroup, TypeFilter
    }

    public GroupFilterItemType type;
    private String filterCode;

    public String getFilterCode() {
        return filterCode;
    }
}
