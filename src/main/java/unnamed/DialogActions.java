/*
 * A pair of callbacks: one for confirming a dialog and one for cancelling it.
 */
package unnamed;

public interface DialogActions {
    void onConfirm();
    void onCancel();
}
