/*
 * Declares one no-argument callback, onAction, for implementers to run when triggered.
 */
package unnamed;

public interface Action {
    void onAction();
}
