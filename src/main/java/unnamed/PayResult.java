package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * The result a payment app hands back (status, result text and memo).
 */
public class PayResult implements Serializable {
    @SerializedName("result_info")
    private String resultInfo;
    @SerializedName("result_status")
    private String resultStatus;
    private String memo;

    public String getResultInfo() {
        return resultInfo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Reads the keys of a payment answer (resultStatus, result, memo).
     */
    public PayResult(Map<String, String> map) {
        if (map != null) {
            resultStatus = map.get("resultStatus");
            resultInfo = map.get("result");
            memo = map.get("memo");
        }
    }
}
