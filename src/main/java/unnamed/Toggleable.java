package unnamed;

/**
 * A view inside PullToRefreshLayout: tells whether it can be pulled down (isOn) or up.
 */
public interface Toggleable {
  boolean isOn();
  boolean canPullUp();
}
