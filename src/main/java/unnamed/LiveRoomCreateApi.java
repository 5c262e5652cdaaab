/*
 * Builds the create-room request from the room id, club id, visibility flag, theme, class, tags
 * and location. It sends the request to createRoom in one of two ways: submitRoom sends it as a
 * multipart form with a cover image, and submitRoomNoCover sends it as plain JSON. The two
 * convenience methods fix the is_public flag at 1. The location decides only whether the session's
 * city code or 0 goes in area_id. Latitude and longitude always come from LiveManager's config.
 * fetchClubRooms posts a club id to the hot endpoint.
 */
package unnamed;

import android.text.TextUtils;

import com.obrania.model.LiveTagEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomCreateApi extends BaseApi {
    public LiveRoomCreateApi(ResponseCallback cb) {
        super(cb);
    }

    public void createRoomWithCover(int liveRoomId, int clubId, String title, String location, String chatId, List<LiveTagEntity> tags, String coverPath) {
        // Passes 1 as the third argument, which submitRoom writes to is_public.
        submitRoom(liveRoomId, clubId, 1, title, location, chatId, tags, coverPath);
    }

    public void createRoom(int liveRoomId, int clubId, String title, String location, String chatId, List<LiveTagEntity> tags) {
        submitRoomNoCover(liveRoomId, clubId, 1, title, location, chatId, tags);

    }

    public void submitRoom(int liveRoomId, int clubId, int inviteUserId, String title, String location, String chatId, List<LiveTagEntity> tags, String coverPath) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", liveRoomId);
            body.put("club_id", clubId);

            // The parameter named inviteUserId is the is_public value, and LiveRoomPresenter
            // passes 1 or 0 here.
            body.put("is_public", inviteUserId);
            body.put("theme", title);
            body.put("live_room_class", chatId);
            // Gson turns the tags into a JSON array string, which is stored as a string value, not
            // as a nested array.
            body.put("live_room_tags", toTagJson(tags));
            // The location text itself is not sent. A non-empty value selects the session's city
            // code, and a null or empty value sends 0.
            if (!TextUtils.isEmpty(location)) {
                body.put("area_id", LiveManager.getInstance().getSession().getLocationCityCode());
            } else {
                body.put("area_id", 0);
            }
            body.put("lat", LiveManager.getInstance().getConfig().getLat());
            body.put("lng", LiveManager.getInstance().getConfig().getLng());
            Map<String, File> files = new HashMap<>();
            // The cover goes under UploadForm[live]. coverPath must be non-null, because a File
            // cannot be built from a null path.
            files.put("UploadForm[live]", new File(coverPath));
            postForm(LiveApiUrls.createRoom, body, files);
        } catch (JSONException e) {
            Logger2.logError(LiveRoomCreateApi.class, e.getMessage());
        }
    }

    private String toTagJson(List<LiveTagEntity> tags) {
        return new com.google.gson.Gson().toJson(tags);
    }

    public void submitRoomNoCover(int liveRoomId, int clubId, int type, String title, String location, String chatId, List<LiveTagEntity> tags) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", liveRoomId);
            body.put("club_id", clubId);
            body.put("is_public", type);
            body.put("theme", title);

            body.put("live_room_class", chatId);

            body.put("live_room_tags", toTagJson(tags));
            if (!TextUtils.isEmpty(location)) {
                body.put("area_id", LiveManager.getInstance().getSession().getLocationCityCode());
            } else {
                body.put("area_id", 0);
            }
            body.put("lat", LiveManager.getInstance().getConfig().getLat());
            body.put("lng", LiveManager.getInstance().getConfig().getLng());
            postJson(LiveApiUrls.createRoom, body);
        } catch (JSONException e) {
            Logger2.logError(LiveRoomCreateApi.class, e.getMessage());
        }
    }

    public void fetchClubRooms(int pageId) {
        try {
            JSONObject body = new JSONObject();
            body.put("club_id", pageId);
            postJson(LiveApiUrls.hot, body);
        } catch (JSONException e) {
            Logger2.logError(LiveRoomCreateApi.class, e.getMessage());
        }
    }
}
