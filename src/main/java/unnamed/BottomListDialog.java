package unnamed;

/**
 * ListDialog under another name.
 */
public class BottomListDialog extends ListDialog {
}
