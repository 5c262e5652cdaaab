package unnamed;

/**
 * Tab taps of a SlidingTabLayout: a new tab selected, or the current one tapped again.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
