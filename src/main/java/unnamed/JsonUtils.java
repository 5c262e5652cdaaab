/*
 * Holds two lazily created Gson instances: a default one and one that handles only fields marked
 * with Gson's @Expose annotation. The plain fromJson variants catch any exception, print it and
 * return null, so null means either bad input or a JSON null. The exposed variants let exceptions
 * through, and every JSONObject variant converts through toString and gives null for a null
 * JSONObject.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonUtils {
    private static Gson gson;
    private static Gson exposeGson;

    public static Gson gson() {
        if (ObjectUtil.isNull(gson)) {
            gson = new Gson();
        }
        return gson;
    }

    public static Gson exposeGson() {
        if (ObjectUtil.isNull(exposeGson)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Fields without @Expose are skipped both when writing and when reading.
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            exposeGson = gsonBuilder.create();
        }
        return exposeGson;
    }

    public static String toJson(Object obj) {
        return gson().toJson(obj);
    }

    /**
     * The explicit type lets Gson keep generic parameters, such as a list's element class, that
     * obj.getClass() would not carry.
     */
    public static String toJson(Object obj, Type type) {
        return gson().toJson(obj, type);
    }

    public static String toExposedJson(Object obj) {
        return exposeGson().toJson(obj);
    }

    public static String toExposedJsonWithType(Object obj, Type type) {
        return exposeGson().toJson(obj, type);
    }

    public static <T> T fromJson(String jsonString, Class<T> clz) {
        T object = null;
        try {
            // Malformed JSON or a type mismatch returns null instead of throwing.
            object = gson().fromJson(jsonString, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static <T> T fromJsonObject(JSONObject json, Class<T> clz) {
        T object = null;
        if (ObjectUtil.isNotNull(json)) {
            try {
                object = fromJson(json.toString(), clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static <T> T fromJson(String jsonString, Type type) {
        T object = null;
        try {
            object = gson().fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static <T> T fromJsonObjectWithType(JSONObject json, Type type) {
        T object = null;
        if (ObjectUtil.isNotNull(json)) {
            try {
                object = fromJson(json.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Unlike fromJson, the exposed variants let Gson exceptions propagate to the caller.
     */
    public static <T> T fromExposedJsonWithType(String jsonString, Type type) {
        return exposeGson().fromJson(jsonString, type);
    }

    /**
     * A null JSONObject gives null, while a JSON syntax or type error still throws.
     */
    public static <T> T fromExposedJsonObjectWithType(JSONObject json, Type type) {
        return ObjectUtil.isNotNull(json) ? fromExposedJsonWithType(json.toString(), type) : null;
    }

    public static <T> T fromExposedJson(String jsonString, Class<T> clz) {
        return exposeGson().fromJson(jsonString, clz);
    }

    public static <T> T fromExposedJsonObject(JSONObject json, Class<T> clz) {
        return ObjectUtil.isNotNull(json) ? fromExposedJson(json.toString(), clz) : null;
    }

    /**
     * The object as a JSONObject or JSONArray (for putting into another JSONObject), null if it
     * can't be converted.
     */
    public static Object fromObject(Object obj, Type type) {
        try {
            // Goes through JSON text: serialised with the default Gson, then parsed back, so an
            // object becomes a JSONObject, a collection a JSONArray, and a primitive its boxed
            // value.
            return new org.json.JSONTokener(toJson(obj, type)).nextValue();
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
