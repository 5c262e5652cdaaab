/*
 * Exposes two boolean states, enabled and active, for callers to query.
 */
package unnamed;

public interface BooleanStateProvider {

    boolean isEnabledState();
    boolean isActiveState();
}
