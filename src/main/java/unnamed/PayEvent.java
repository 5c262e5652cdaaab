package unnamed;

/**
 * Result of a WeChat payment, posted to the screen that started it.
 */
public class PayEvent {
    private final int result;

    public PayEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
