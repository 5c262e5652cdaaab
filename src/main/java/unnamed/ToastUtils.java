package unnamed;

/**
 * ToastUtils3 under another name.
 */
public class ToastUtils extends ToastUtils3 {
}
