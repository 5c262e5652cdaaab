package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback of an ApiClient request. The body is an envelope {"result": 1, "msg": ..., "data": ...};
 * result 1 hands "data" (or, without data, the whole body) parsed as the data class to onSuccess,
 * any other result goes to onError with that code. A failed transport goes to onError with
 * ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR. Runs on the main thread.
 */
public abstract class ResponseCallback<T> {
    private final Type dataClass;
    private CancelListener cancelListener;
    private String msg;

    public ResponseCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    /**
     * For generic data (a TypeToken's type, e.g. a list).
     */
    public ResponseCallback(Type dataType) {
        this.dataClass = dataType;
    }

    /**
     * Called with the parsed data; by default hands on to onResult, then onResponse.
     */
    public boolean onSuccess(T data) {
        return onResult(data);
    }

    public boolean onResult(T data) {
        return onResponse(data);
    }

    public boolean onResponse(T data) {
        return false;
    }

    /**
     * Called on a failure; by default hands on to onFailure.
     */
    public boolean onError(int code) {
        return onFailure(code);
    }

    public boolean onFailure(int code) {
        return false;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    /**
     * The server's message of the last response.
     */
    public String getMsg() {
        return msg;
    }

    void handleBody(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            onError(ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR);
            return;
        }
        msg = json.optString("msg", "");
        int result = json.optInt("result", 0);
        if (result != ApiRequestBuilder.ResultCodes.CODE_ALT_SUCCESS) {
            onError(result);
            return;
        }
        Object data = json.opt("data");
        String dataJson = data == null || data == JSONObject.NULL ? body : data.toString();
        T parsed = null;
        if (dataClass != null) {
            try {
                parsed = new Gson().<T>fromJson(dataJson, dataClass);
            } catch (RuntimeException e) {
                onError(ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR);
                return;
            }
        }
        onSuccess(parsed);
    }

    void handleFailure() {
        onError(ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR);
    }

    /**
     * Told when a request is cancelled.
     */
    public interface CancelListener {
        boolean onCancel();
    }
}
