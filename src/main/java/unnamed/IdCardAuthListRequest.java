/*
 * Submits a certificate as a multipart form. The name, certificate number and phone go in the JSON
 * part, and each image path becomes a file part for the realNameAuth endpoint.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:证书认证
 */
public class IdCardAuthListRequest extends BaseApi {

    public IdCardAuthListRequest(ResponseCallback callback) {
        super(callback);
    }

    /**
     * 提交证书
     */
    public void submitCertificate(String name, String cardNo, String phone, List<String> images) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("cert_id", cardNo);
            body.put("phone", phone);
            Map<String, File> files = new HashMap<>();
            for(int i=0;i<images.size();i++){
                // Each image gets an indexed field name, so paths a.jpg and b.jpg become
                // UploadImgForm[pic][0] and UploadImgForm[pic][1]. An empty list sends no file
                // parts.
                files.put("UploadImgForm[pic]["+i+"]", new File(images.get(i)));
            }
            postForm(LiveApiUrls.realNameAuth, body, files);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }


}
