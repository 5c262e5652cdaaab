package unnamed;

/**
 * ToastUtils3 under another name.
 */
public class ToastHelper extends ToastUtils3 {
}
