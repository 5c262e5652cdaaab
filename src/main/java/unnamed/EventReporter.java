/*
 * Builds small JSON bodies describing user events and posts them to ApiConfig.REPORT_URL. Every
 * body carries a "t" event code, and the report methods add event-specific keys before passing the
 * object to one of three senders. sendEvent ignores the reply, sendEventWithHpid stores an hpid
 * returned in the reply, and sendEventWithCallback hands the reply to the caller. A JSONException
 * while filling a body is only printed, so any keys put before it are still sent. The hpid saved
 * by sendEventWithHpid is what reportDevice reads back through ChatManager on its next call.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此工具类用于记录统计事件。
 */
public class EventReporter {
    /**
     * Sends a device profile (MAC addresses, Android ID, brand, model, SIM serial, network)
     * through sendEventWithHpid, so this report is the path by which an hpid from the reply gets
     * stored for later reads at the start of this method.
     */
    public static void reportDevice(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The code stays an int here, so it serializes as a JSON number.
            jsonObject.put("t", type);
            String hpid = ChatManager.getInstance().getHpid();
            jsonObject.put("hpid", TextUtils.isEmpty(hpid) ? type : hpid);
            jsonObject.put("wmac", TextHelper.replaceIfNotEmpty(DeviceInfo.getWifiMacAddress(ToastUtils3.getAppContext()), ":", ""));
            jsonObject.put("bmac", TextHelper.replaceIfNotEmpty(DeviceInfo.getBluetoothAddress(ToastUtils3.getAppContext()), ":", ""));
            jsonObject.put("aid", DeviceInfo.getAndroidId(ToastUtils3.getAppContext()));
            jsonObject.put("brand", DeviceInfo.getBrand());
            jsonObject.put("model", DeviceInfo.getModel());
            jsonObject.put("icc", DeviceInfo.getSimSerial(ToastUtils3.getAppContext()));
            // "nl" is one string, not a nested object: braces and a comma are concatenated around
            // the network type and the network MAC, so a type of 1 gives text starting "{1," and
            // ending "}".
            jsonObject.put("nl", "{" + NetworkStatus.getInstance(ToastUtils3.getAppContext()).getNetworkType() + "," + TextHelper.replaceIfNotEmpty(NetworkStatus.getInstance(ToastUtils3.getAppContext()).getMacAddress(), ":", "") + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithHpid(jsonObject);
    }

    /**
     * Smallest report: the body holds only the event code.
     */
    public static void reportType(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    /**
     * Same body as reportType, but the caller's callback receives the server reply instead of the
     * fixed handler in sendEvent.
     */
    public static void reportWithCallback(int type, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithCallback(jsonObject, callback);
    }

    public static void reportWithData(int type, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", type);
            // An empty or null data string omits the key entirely rather than sending an empty
            // value.
            if (!TextUtils.isEmpty(data)) {
                jsonObject.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportWithVia(int t, int via) {
        JSONObject jsonObject = new JSONObject();
        try {
            // via travels as a JSON number next to the code; reportShare also reaches this method.
            jsonObject.put("t", t);
            jsonObject.put("via", via);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportWithViaTask(int type, int via, String taskType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", type);
            jsonObject.put("via", via);
            // taskType is optional in the same way: absent from the body when empty or null.
            if (!TextUtils.isEmpty(taskType)) {
                jsonObject.put("taskType", taskType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportIdVia(int id, int via) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The event code is fixed here, unlike in the generic reporters; reportStickerView
            // routes through this method.
            jsonObject.put("t", 510);
            jsonObject.put("id", id);
            jsonObject.put("via", via);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportIdViaType(int id, int via) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body shape as reportIdVia, under a different fixed code.
            jsonObject.put("t", 520);
            jsonObject.put("id", id);
            jsonObject.put("via", via);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportFromType(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", type);
            // The origin is always the constant 5 for this report.
            jsonObject.put("from", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportVia521(int via) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", 521);
            jsonObject.put("via", via);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    /**
     * Fixed code 120 and no other keys, built the same way as reportType.
     */
    public static void reportBasicEvent() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", 120);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    /**
     * Unlike the int-based reporters, the code arrives as a String, so the JSON text reads "t":"…"
     * with quotes rather than a bare number.
     */
    public static void reportTagEvent(String t, String tagClass, String pos1, String subClass, String pos2) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", t);
            jsonObject.put("tag_class", tagClass);
            // Concatenating with an empty string forces a String value; a null position becomes
            // the text "null" instead of being dropped, as JSONObject.put does with a null value.
            jsonObject.put("pos1", "" + pos1);
            jsonObject.put("sub_class", subClass);
            jsonObject.put("pos2", "" + pos2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }


    /**
     * The topic reporters 801 to 806 differ only in the fixed code; each sends from as a string,
     * so from 3 appears as "from":"3".
     */
    public static void reportTopicClick(int from, String id, String tag_class, String topic_id, String sub_class) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "801");
            jsonObject.put("from", "" + from);
            // Null tag_class, topic_id, id or sub_class values are left out of the body, because
            // JSONObject.put removes a key whose value is null.
            jsonObject.put("tag_class", tag_class);
            jsonObject.put("topic_id", topic_id);
            jsonObject.put("id", id);
            jsonObject.put("sub_class", sub_class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportTopicExpose(int from, String id, String tag_class, String topic_id, String sub_class) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "802");
            jsonObject.put("from", "" + from);
            jsonObject.put("tag_class", tag_class);
            jsonObject.put("topic_id", topic_id);
            jsonObject.put("id", id);
            jsonObject.put("sub_class", sub_class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportTopicShare(int from, String id, String tag_class, String topic_id, String sub_class) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "803");
            jsonObject.put("from", "" + from);
            jsonObject.put("tag_class", tag_class);
            jsonObject.put("topic_id", topic_id);
            jsonObject.put("id", id);
            jsonObject.put("sub_class", sub_class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportTopicComment(int from, String id, String tag_class, String topic_id, String sub_class) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "804");
            jsonObject.put("from", "" + from);
            jsonObject.put("tag_class", tag_class);
            jsonObject.put("topic_id", topic_id);
            jsonObject.put("id", id);
            jsonObject.put("sub_class", sub_class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportTopicLike(int from, String id, String tag_class, String topic_id, String sub_class) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "805");
            jsonObject.put("from", "" + from);
            jsonObject.put("tag_class", tag_class);
            jsonObject.put("topic_id", topic_id);
            jsonObject.put("id", id);
            jsonObject.put("sub_class", sub_class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportTopicFollow(int from, String id, String tag_class, String topic_id, String sub_class) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "806");
            jsonObject.put("from", "" + from);
            jsonObject.put("tag_class", tag_class);
            jsonObject.put("topic_id", topic_id);
            jsonObject.put("id", id);
            jsonObject.put("sub_class", sub_class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    /**
     * The content reports continue the topic series with "t" 807 to 813, in the same body shape.
     */
    public static void reportImageClick(int from, String id, String tag_class, String topic_id, String sub_class) {
        reportContentEvent("807", from, id, tag_class, topic_id, sub_class);
    }

    public static void reportGifClick(int from, String id, String tag_class, String topic_id, String sub_class) {
        reportContentEvent("808", from, id, tag_class, topic_id, sub_class);
    }

    public static void reportVideoPlay(int from, String id, String tag_class, String topic_id, String sub_class) {
        reportContentEvent("809", from, id, tag_class, topic_id, sub_class);
    }

    public static void reportLinkClick(int from, String id, String tag_class, String topic_id, String sub_class) {
        reportContentEvent("810", from, id, tag_class, topic_id, sub_class);
    }

    public static void reportLinkOpen(int from, String id, String tag_class, String topic_id, String sub_class) {
        reportContentEvent("811", from, id, tag_class, topic_id, sub_class);
    }

    public static void reportDetailClick(int from, String id, String tag_class, String topic_id, String sub_class) {
        reportContentEvent("812", from, id, tag_class, topic_id, sub_class);
    }

    public static void reportDetailOpen(int from, String id, String tag_class, String topic_id, String sub_class) {
        reportContentEvent("813", from, id, tag_class, topic_id, sub_class);
    }

    /**
     * Shared builder for the 807 to 813 reports, producing the same keys as the topic reporters
     * above.
     */
    private static void reportContentEvent(String t, int from, String id, String tag_class, String topic_id, String sub_class) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", t);
            jsonObject.put("from", "" + from);
            jsonObject.put("tag_class", tag_class);
            jsonObject.put("topic_id", topic_id);
            jsonObject.put("id", id);
            jsonObject.put("sub_class", sub_class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    /**
     * Thin alias: builds exactly the body reportWithVia does.
     */
    public static void reportShare(int type, int via) {
        reportWithVia(type, via);
    }

    /**
     * Delegates to reportIdVia, so the sticker id is sent under the fixed code 510.
     */
    public static void reportStickerView(int id, int via) {
        reportIdVia(id, via);
    }

    public static void reportDataUri(String dataUri) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "223");
            // A null dataUri leaves the body with only the code, since put removes null values.
            jsonObject.put("data_uri", dataUri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void reportArticleView(String uc_article_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "807");
            jsonObject.put("uc_article_id", uc_article_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    /**
     * The id parameter is sent under the key "type2", paired with type1; from is stringified as in
     * the topic reporters.
     */
    public static void reportTypeEvent(String t, int from, String type1, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", t);
            jsonObject.put("from", "" + from);
            jsonObject.put("type1", type1);
            jsonObject.put("type2", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    /**
     * The type parameter becomes the event code itself, sent as a string.
     */
    public static void reportBannerEvent(String type, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", type);
            jsonObject.put("banner_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }


    /**
     * Fire-and-forget sender: the parsed BaseResponse2 is not read, and the callback returns fixed
     * values, false on success and true on an error code, for ApiCallback to act on.
     */
    public static void sendEvent(JSONObject jsonObject) {
        ApiRequestBuilder.postRequest(
                ApiConfig.REPORT_URL,
                jsonObject,
                new ApiCallback<BaseResponse2>(BaseResponse2.class) {

                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return true;
                    }
                });
    }

    /**
     * Called only by reportDevice within this class; unlike sendEvent it reads the reply.
     */
    public static void sendEventWithHpid(JSONObject jsonObject) {
        ApiRequestBuilder.postRequest(
                ApiConfig.REPORT_URL,
                jsonObject,
                new ApiCallback<HpidRequest>(HpidRequest.class) {

                    @Override
                    public boolean onSuccess(HpidRequest data) {
                        // A null reply or an empty hpid leaves the stored hpid unchanged, so this
                        // path never clears an earlier value.
                        if (ObjectUtils.isNotNull(data)) {
                            String hpid = data.getHpid();
                            if (!TextUtils.isEmpty(hpid)) {
                                ChatManager.getInstance().saveHpid(hpid);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return true;
                    }
                });
    }

    /**
     * Reply handling belongs to the caller; the raw ApiCallback leaves the expected response class
     * to the callback's own constructor argument.
     */
    public static void sendEventWithCallback(JSONObject jsonObject, ApiCallback callback) {
        ApiRequestBuilder.postRequest(
                ApiConfig.REPORT_URL,
                jsonObject,
                callback);
    }
}
