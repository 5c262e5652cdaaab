package unnamed;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A server-style answer whose "data" is a list of one item class
 * ({"result":..,"msg":..,"data":[..]}).
 */
public class ArrayResponse<T> extends BaseResponse2 {

    private final Class<T> itemClass;
    private List<T> data;

    public ArrayResponse(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * Reads result, msg and the data list from the JSON text; unreadable text leaves data null.
     */
    public void parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            setResult(obj.optInt("result"));
            setMsg(obj.optString("msg"));
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                Gson gson = new Gson();
                data = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    data.add(gson.fromJson(array.get(i).toString(), itemClass));
                }
            }
        } catch (Exception e) {
            data = null;
        }
    }

    public List<T> getData() {
        return data;
    }
}
