package unnamed;

/**
 * Reports an on/off state and whether it can currently be changed.
 */
public interface Toggleable {
  boolean isOn();
  boolean isEnabled();
}
