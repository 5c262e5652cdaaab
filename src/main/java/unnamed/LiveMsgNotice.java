/*
 * Wraps one int from JSON and reads it as an on/off flag through isEnabled.
 */
package unnamed;

public class LiveMsgNotice {
    public static int STATUS_ENABLED = 1;
    public static int STATUS_DISABLED = 0;
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LiveMsgNoticeEntity{" +
                "data=" + data +
                '}';
    }

    /**
     * True only when data equals STATUS_ENABLED, which is 1 as initialized; a data of 0 or any
     * other value gives false.
     */
    public boolean isEnabled(){
        return  data == STATUS_ENABLED;
    }
}
