/*
 * Sends one dynamic-list request built from the source, type and the previous and next area ids.
 * Nothing in the callbacks keeps the response.
 */
package unnamed;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListRespEntity;

import org.json.JSONObject;

public class TrackUtil {

    public static void requestDynamicList(int from, int type, String prepAreaId, String nextAreaId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            jsonObject.put("type", type);
            jsonObject.put("prep_area_id", prepAreaId);
            jsonObject.put("next_area_id", nextAreaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onSuccess returns true and onErrorCode returns false without reading the response or the
        // code, so the body is discarded.
        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.DYNAMIC_LIST, jsonObject, new ApiCallback<DynamicListRespEntity>(DynamicListRespEntity.class) {
            @Override
            public boolean onSuccess(DynamicListRespEntity response) {

                return true;
            }

            @Override
            public boolean onErrorCode(int code) {

                return false;
            }
        });
    }

}
