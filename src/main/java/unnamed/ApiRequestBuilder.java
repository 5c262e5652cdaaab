/*
 * Static helpers that send the app's API calls through one lazily started request queue and pass
 * the outcome to the given ApiCallback. Each request method first checks connectivity. When
 * offline, it calls handleResponse with CODE_NO_NETWORK at once and returns null. When online, it
 * appends a query string from buildSignedParams to the URL, queues the request, and maps a reply
 * to CODE_SUCCESS and a transport error to CODE_NETWORK_ERROR. buildSignedParams fills one shared
 * DeviceRequestInfo, and encodeParams turns JSON objects into key=value strings.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baoruan.android.utils.app.BRApplication;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;

import java.io.File;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestBuilder extends JsonRequestBase<JSONObject> {

    /**
     * Created and started on first use by getRequestQueue, then shared by all requests.
     */
    private static VolleyRequestQueue requestQueue = null;
    /**
     * Built once with device and app fields; later calls overwrite only the per-request fields, so
     * this object carries the last call's values between requests.
     */
    private static DeviceRequestInfo commonParams = null;

    /**
     * The JSON body is sent form-encoded, not as JSON text, in the object's key iteration order;
     * e.g. {"page":2,"q":"a b"} becomes page=2 and q=a+b joined by '&'. Returns null when offline.
     */
    public static Request postRequest(String url, JSONObject db,
                                      final ApiCallback callback) {
        Request request = null;
        boolean networkAvailable = NetworkUtils3.isNetworkAvailable(ToastUtils3.getContext());
        if (networkAvailable) {
            final String dbsw = encodeParams(db);
            url = url + "?" + buildSignedParams();
            JsonObjectRequest2 rq = new JsonObjectRequest2(Request.Method.POST, url, dbsw, new ResponseCallbacks.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (callback != null) {
                        callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_SUCCESS, response);
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback != null) {
                        // A transport error carries no reply body, so handleResponse gets null.
                        callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR, null);
                    }
                }
            });

            request = rq;
            getRequestQueue().add(rq);
        } else {
            // Here the callback runs synchronously on the caller's thread, before this method
            // returns.
            if (ObjectUtils.isNotNull(callback)) {
                callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_NO_NETWORK, null);
            }
        }
        return request;
    }

    /**
     * If bodyContent is not valid JSON, the exception is only logged and the request goes out with
     * a null object, which encodes to an empty body.
     */
    public static Request postJsonString(String url, String bodyContent,
                                         final ApiCallback callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bodyContent);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return postRequest(url, jsonObject, callback);
    }

    /**
     * This overload behaves the same as postJsonString, and so does post below.
     */
    public static Request postRequest(String url, String bodyContent, final ApiCallback callback) {
        return postJsonString(url, bodyContent, callback);
    }

    public static Request post(String url, String bodyContent, final ApiCallback callback) {
        return postJsonString(url, bodyContent, callback);
    }

    /**
     * Each call returns a new query string, because the nonce and signature change every time.
     */
    public static String commonParams() {
        return buildSignedParams();
    }

    /**
     * As in postJsonString, an unparsable string is logged and treated as no parameters.
     */
    public static Request getJsonString(String url, String content,
                                        final ApiCallback callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getRequest(url, jsonObject, callback);
    }

    public static Request getRequest(String url, JSONObject db,
                                     final ApiCallback callback) {
        Request request = null;
        boolean networkAvailable = NetworkUtils3.isNetworkAvailable(ToastUtils3.getContext());
        if (networkAvailable) {
            // The request parameters follow the common ones in the query string; with a null db
            // the URL ends in '&', because encodeParams returns an empty string.
            url = url + "?" + buildSignedParams() + "&" + encodeParams(db);
            // The same encoded string is also passed as the request's body argument; encodeParams
            // is evaluated a second time here.
            JsonObjectRequest2 jsonRequest = new JsonObjectRequest2(Request.Method.GET, url, encodeParams(db), new ResponseCallbacks.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (callback != null) {
                        callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_SUCCESS, response);
                    }

                }
            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback != null) {
                        callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR, null);
                    }
                }
            });

            request = jsonRequest;
            getRequestQueue().add(jsonRequest);
        } else {
            if (ObjectUtils.isNotNull(callback)) {
                callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_NO_NETWORK, null);
            }
        }
        return request;
    }

    /**
     * Returns the common parameters as a query string without the leading '?'. The device fields
     * are fixed on the first call. Location, area, nonce, hpid, sign, login flag and account
     * tokens are refreshed on every call.
     */
    public static String buildSignedParams() {
        if (ObjectUtils.isNull(commonParams)) {
            commonParams = new DeviceRequestInfo(
                    MyApplication.getChannel(ToastUtils3.getContext()),
                    DeviceUtils.getDeviceId(ToastUtils3.getContext()), ToastUtils3.getVersionName(), "22",
                    DeviceUtils.getDeviceName());
            // These three fields are set only on the first call, together with the constructor
            // fields.
            commonParams.setOs("Android");
            commonParams.setBuild(String.valueOf(1704151804));
            commonParams.setCompany(DeviceUtils.getCompany());
        }
        commonParams.setLatitude(AppConfigUtil.getLatitude());
        commonParams.setLongitude(AppConfigUtil.getLongitude());
        commonParams.setAreaId(AppConfigUtil.getCityCode());
        // The current time in milliseconds serves both as the nonce field and as part of the
        // signature plaintext.
        long nonce = System.currentTimeMillis();
        commonParams.setNonce(nonce);
        commonParams.setHpid(ChatManager.getInstance().getHpid());


        try {
            String str = String.valueOf(nonce);
            StringBuffer sb = new StringBuffer();
            sb.append(randomString(6));
            // The nonce digits are appended in reverse after six random characters. For example,
            // nonce 1700000000123 gives 3210000000071, so the plaintext is six random characters,
            // then 3210000000071, ':', the IMEI, ':' and the build.
            for (int i = str.length() - 1; i >= 0; i--) {
                sb.append(str.charAt(i));
            }
            sb.append(":");

            // An empty IMEI or build still leaves its ':' separator, so the plaintext always has
            // three colon-separated parts.
            if (!TextUtils.isEmpty(commonParams.getImei())) {
                sb.append(commonParams.getImei());
            }

            sb.append(":");
            if (!TextUtils.isEmpty(commonParams.getBuild())) {
                sb.append(commonParams.getBuild());
            }

            String plaintext = sb.toString();
            RSAHelper rsaHelper = RSAHelper.getInstance();
            PublicKey pubKey = rsaHelper.loadPublicKey(rsaHelper.GetPublicKey());
            byte[] enContentBs = rsaHelper.encrypt(
                    plaintext.getBytes(), pubKey);
            // Base64.DEFAULT wraps lines and ends with a line break; trim removes the trailing
            // break before the value becomes the sign field.
            byte[] bs64EnStr = Base64.encode(enContentBs, Base64.DEFAULT);
            String signature = new String(bs64EnStr).trim();

            commonParams.setSign(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The logged-in state is sent as 1 or 0.
        commonParams.setLogined(AccountManager.getInstance().isLoggedIn() ? 1 : 0);

        Account curAcc = AccountManager.getInstance().getCurrentAccount();
        if (ObjectUtils.isNotNull(curAcc)) {
            commonParams.setUserId(curAcc.getUser_id());
            commonParams.setToken(curAcc.getToken());
            commonParams.setRctkToken(curAcc.getRongCloudToken());
            commonParams.setNetkToken(curAcc.getNetease_token());
        } else {
            commonParams.setUserId("");
            commonParams.setToken("");
            commonParams.setRctkToken("");
            commonParams.setNetkToken("");
        }
        String urlParams = "";
        try {
            // The object is serialized through Gson and re-parsed so encodeParams can walk its
            // keys; on a JSON error an empty string is returned.
            JSONObject jsonObject = new JSONObject(GsonUtils.toJson(commonParams, DeviceRequestInfo.class));
            urlParams = encodeParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urlParams;
    }

    /**
     * Returns "" for a null object. Keys are appended as they are; values are URL-encoded. Array
     * values are first turned into JSON text through Gson, and other values through toString.
     */
    private static String encodeParams(JSONObject db) {
        StringBuffer params = new StringBuffer();
        if (ObjectUtils.isNotNull(db)) {
            Iterator<String> iterator = db.keys();
            while (iterator.hasNext()) {
                // The separator goes before every key except the first.
                if (params.length() != 0) {
                    params.append('&');
                }
                String key = iterator.next();

                Object value = db.opt(key);

                if (value instanceof JSONArray) {
                    params.append(key).append('=');
                    params.append(URLEncoder.encode(GsonUtils.toJson(value)));
                } else {
                    params.append(key).append('=').append(URLEncoder.encode(value.toString()));
                }
            }
        }

        return params.toString();
    }

    /**
     * Each character is drawn from 36 lowercase letters and digits, using a new Random for each
     * call.
     */
    public static String randomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            stringBuffer.append(base.charAt(number));
        }
        return stringBuffer.toString();
    }

    /**
     * Sends the files as a multipart request; only the common parameters are added to the URL
     * here, and customParam and the files are passed to MultipartRequest2.
     */
    public static Request uploadFiles(String url, String customParam, Map<String, File> files,
                                      final ApiCallback callback) {
        Request request = null;
        boolean networkAvailable = NetworkUtils3.isNetworkAvailable(ToastUtils3.getContext());
        if (networkAvailable) {
            url = url + "?" + buildSignedParams();
            // MultipartRequest2 takes the error listener before the success listener, the reverse
            // of JsonObjectRequest2.
            MultipartRequest2 rq = new MultipartRequest2(url, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback != null) {
                        callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_NETWORK_ERROR, null);
                    }
                }
            }, new ResponseCallbacks.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (ObjectUtils.isNull(jsonObject)) {
                            jsonObject = new JSONObject();
                        }
                    }

                    if (callback != null) {
                        callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_SUCCESS, jsonObject);
                    }

                }
            }, files, customParam);
            request = rq;
            getRequestQueue().add(rq);
        } else {
            if (ObjectUtils.isNotNull(callback)) {
                callback.handleResponse(ApiRequestBuilder.ResultCodes.CODE_NO_NETWORK, null);
            }
        }

        return request;
    }


    /**
     * Creates and starts the queue on the first call, using the application instance as context,
     * and returns the same queue afterwards.
     */
    private static VolleyRequestQueue getRequestQueue() {
        if (ObjectUtils.isNull(requestQueue)) {
            requestQueue = RequestQueueFactory.newRequestQueue(BRApplication.getInstance());
            requestQueue.start();
        }

        return requestQueue;
    }

    /**
     * The first three codes are transport outcomes produced locally by the request helpers.
     * CODE_ALT_SUCCESS, CODE_TWO and the token and force-logout codes are matched in ApiCallback
     * against the result field of a reply.
     */
    public static final class ResultCodes {
        public static final int CODE_NO_NETWORK = -10000;

        public static final int CODE_NETWORK_ERROR = 1000;

        public static final int CODE_SUCCESS = 1001;

        public static final int CODE_ALT_SUCCESS = 1;

        public static final int CODE_ZERO = 0;

        public static final int CODE_TWO = 2;

        public static final int CODE_EXT_SUCCESS = 10001;

        public static final int CODE_TOKEN_INVALID = 10002;

        public static final int CODE_TOKEN_EXPIRED = 10003;

        public static final int CODE_FORCE_LOGOUT = 10004;

        public static final int CODE_EXT_ONE = 10101;

        public static final int CODE_EXT_TWO = 10102;

        public static final int CODE_EXT_THREE = 10103;

        public static final int CODE_EXT_FOUR = 20001;

        public static final int CODE_EXT_FIVE = 30001;
    }
}
