package unnamed;

/**
 * Posted after the pay password check: which action asked for it, and its result (1 passed).
 */
public class AccountUpdateEvent {

    private int checkAction;
    private int result;

    public int getCheckAction() {
        return checkAction;
    }

    public void setCheckAction(int checkAction) {
        this.checkAction = checkAction;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
