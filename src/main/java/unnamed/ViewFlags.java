/*
 * Holds four independent boolean flags for the muted, visible, locked and expanded states. All of
 * them start false, and each setter changes only its own flag.
 */
package unnamed;

public class ViewFlags {
    private boolean muted;
    /**
     * visible also starts false, so a new instance reports not visible until setVisible(true) is
     * called.
     */
    private boolean visible;
    private boolean locked;
    private boolean expanded;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
