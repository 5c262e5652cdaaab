/*
 * Gson model for a batch operation's reply: to the fields inherited from BaseResponse2 it adds an
 * int read from "success" and a list of error entries read from "error_id".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchResult extends BaseResponse2 {

    @SerializedName("success")
    private int success;
    @SerializedName("error_id")
    private List<ErrorItem> errorId;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<ErrorItem> getErrorId() {
        return errorId;
    }

    public void setErrorId(List<ErrorItem> errorId) {
        this.errorId = errorId;
    }

    public static class ErrorItem {
        @SerializedName("error")
        private String error;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
