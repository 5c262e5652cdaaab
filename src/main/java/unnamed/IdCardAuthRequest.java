/*
 * Uploads identity details as a multipart form to the backendUpload endpoint. The name, id number
 * and mobile go in the JSON part. Three image files, the front, the back and an upper-body photo,
 * go as named file parts.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 认证
 */
public class IdCardAuthRequest extends BaseApi {

    public IdCardAuthRequest(ResponseCallback callback) {
        super(callback);
    }

    /**
     * 提交身份认证资料
     */
    public void submitVerify(String name, String idNo, String phone, String front, String back, String person) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("identity_code", idNo);
            body.put("mobile", phone);
            Map<String, File> files = new HashMap<>();
            // The three field names are distinct, so the map always holds exactly three file
            // parts.
            files.put("UploadForm[identity_front_pic]", new File(front));
            files.put("UploadForm[identity_back_pic]", new File(back));
            files.put("UploadForm[upper_body_pic]", new File(person));
            postForm(LiveApiUrls.backendUpload, body, files);

        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
