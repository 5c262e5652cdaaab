package unnamed;

/**
 * Posted when the WeChat pay screen returns, with its result code.
 */
public class WxPayResultEvent {

    private int result;

    public WxPayResultEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
