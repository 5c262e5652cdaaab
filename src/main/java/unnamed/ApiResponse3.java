/*
 * Holds a server reply that Gson maps from JSON: an integer result code, a message and a nested
 * data object. When the reply has no data key, getData returns null, so callers must check it
 * before reading the nested values.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ApiResponse3 {

    /**
     * Defaults to 0 when the key is absent, so a missing code cannot be told apart from a code of
     * 0.
     */
    @SerializedName("result")
    private int result;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private ServerPhoneData data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ServerPhoneData getData() {
        return data;
    }

    public void setData(ServerPhoneData data) {
        this.data = data;
    }

    /**
     * Carries the server_phone and user_id values of the reply, both typed as String rather than
     * as numbers.
     */
    public static class ServerPhoneData {

        @SerializedName("server_phone")
        private String serverPhone;
        @SerializedName("user_id")
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getServerPhone() {
            return serverPhone;
        }

        public void setServerPhone(String serverPhone) {
            this.serverPhone = serverPhone;
        }
    }
}
