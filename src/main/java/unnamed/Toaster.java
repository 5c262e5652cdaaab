package unnamed;

/**
 * ToastUtils3 under another name.
 */
public class Toaster extends ToastUtils3 {
}
