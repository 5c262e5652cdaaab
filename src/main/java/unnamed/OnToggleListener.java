package unnamed;

/**
 * Callback that reports whether a toggle is now enabled or disabled.
 */
public interface OnToggleListener {
    void onToggle(boolean enabled);
}
