package unnamed;

/**
 * Callbacks for tab selection, reselection and scrolling, each given the tab position.
 */
public interface TabListener {
    void onTabSelected(int pos);
    void onTabReselected(int pos);
    void onTabScrolled(int pos, int posOffset);
}
