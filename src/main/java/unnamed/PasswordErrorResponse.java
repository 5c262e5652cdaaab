package unnamed;

import java.io.Serializable;

/**
 * The answer to a wrong pay password, with the bound phone.
 */
public class PasswordErrorResponse implements Serializable {
    private String msg;
    private Data data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The account's bound phone.
     */
    public static class Data implements Serializable {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
