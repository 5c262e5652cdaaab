/*
 * Turns a raw API reply into a typed result for subclasses that implement onSuccess and
 * onErrorCode. handleResponse receives a transport code from the request helpers. For a delivered
 * reply it reads the business result and either parses the payload off the main thread and hands
 * it to onSuccess, or routes failure codes to session handling, onErrorCode or a toast. The
 * optional completion listener is notified after this dispatch, and the raw text of a failed
 * business reply is kept for getResultJson.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obrania.R;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApiCallback<T> {

    /**
     * Read only when data is a JSON array; set by the Type constructor, which leaves dataClass
     * null.
     */
    private Type dataType;
    /**
     * Target class for an object-valued data field and for the whole-reply fallback; null when the
     * object was built with a Type.
     */
    private Class<T> dataClass;
    private String resultJson;

    /**
     * Optional; when set, it is notified after each handleResponse dispatch, whatever the outcome.
     */
    private CompletionListener listener;

    public ApiCallback(Type dataType) {
        this.dataType = dataType;
    }

    public ApiCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    /**
     * Returns true in every case, so callers learn the outcome only through onSuccess and
     * onErrorCode. A transport code other than the three handled ones only triggers the listener.
     */
    boolean handleResponse(int responseCode, JSONObject response) {
        switch (responseCode) {
            case ApiRequestBuilder.ResultCodes.CODE_SUCCESS:
                BaseResponse2 baseResponse = GsonUtils.fromJson(response, BaseResponse2.class);

                //异步解析数据
                if (baseResponse.getResult() == ApiRequestBuilder.ResultCodes.CODE_ALT_SUCCESS) {
                    // Parsing runs on a background thread and onPostExecute is delivered later on
                    // the main thread, so listener.onFinish below can run before onSuccess.
                    new AsyncTask<JSONObject, Void, T>() {
                        @Override
                        protected T doInBackground(JSONObject... objects) {
                            JSONObject dataJson = objects[0].optJSONObject("data");
                            T data = null;
                            //解析data
                            if (ObjectUtils.isNotNull(dataJson)) {
                                data = GsonUtils.fromJson(dataJson, dataClass);
                            } else {
                                JSONArray dataArray = objects[0].optJSONArray("data");
                                if (ObjectUtils.isNotNull(dataArray)) {
                                    data = GsonUtils.fromJson(dataArray.toString(), dataType);
                                }
                            }

                            //解析response
                            if (ObjectUtils.isNull(data) && ObjectUtils.isNotNull(dataClass)) {
                                data = GsonUtils.fromJson(objects[0], dataClass);
                            }

                            return data;
                        }

                        @Override
                        protected void onPostExecute(T result) {
                            super.onPostExecute(result);
                            onSuccess(result);
                        }
                    }.execute(response);
                } else {
                    //保存失败响应的原始数据
                    if (ObjectUtils.isNotNull(response)) {
                        // Stored only for business failures; successful replies leave the previous
                        // value unchanged.
                        this.resultJson = response.toString();
                    }
                    switch (baseResponse.getResult()) {
                        // Token and force-logout codes go straight to the session exit and never
                        // reach onErrorCode.
                        case ApiRequestBuilder.ResultCodes.CODE_TOKEN_INVALID:
                        case ApiRequestBuilder.ResultCodes.CODE_TOKEN_EXPIRED:
                            UserSession.getInstance().exitAppToLogin(baseResponse.getMsg());
                            break;
                        case ApiRequestBuilder.ResultCodes.CODE_FORCE_LOGOUT:
                            UserSession.getInstance().exitAppToLoginWithTip(baseResponse.getMsg());
                            break;
                        // onErrorCode is called here, but its return value is ignored, so no toast
                        // appears for this code.
                        case ApiRequestBuilder.ResultCodes.CODE_TWO:
                            UserSession.getInstance().verifyIdentity();
                            onErrorCode(baseResponse.getResult());
                            break;
                        default:
                            // A true return from onErrorCode marks the code as handled and
                            // suppresses the server message toast; an empty message also shows
                            // nothing.
                            if (!onErrorCode(baseResponse.getResult()) && !TextUtils.isEmpty(baseResponse.getMsg())) {
                                ToastUtils3.show(baseResponse.getMsg());
                            }
                            break;
                    }
                }
                break;
            case ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR:
                // Both transport failures share one message string, shown only when onErrorCode
                // returns false.
                if (!onErrorCode(ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR)) {
                    ToastUtils3.showRes(R.string.no_network_please_check);
                }
                break;
            case ApiRequestBuilder.ResultCodes.CODE_NO_NETWORK:
                if (!onErrorCode(ApiRequestBuilder.ResultCodes.CODE_NO_NETWORK)) {
                    ToastUtils3.showRes(R.string.no_network_please_check);
                }
                break;
        }

        if (ObjectUtils.isNotNull(listener)) {
            listener.onFinish();
        }

        return true;
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public interface CompletionListener {
        boolean onFinish();
    }

    public String getResultJson() {
        return resultJson;
    }

    /**
     * Return true when the code was handled, which stops the default toast.
     */
    public abstract boolean onErrorCode(int errorCode);

    /**
     * May receive null, e.g. when built with a Type and the reply has no data array.
     */
    public abstract boolean onSuccess(T data);
}
