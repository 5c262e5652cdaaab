/*
 * Shares two lazily created Gson instances: a default one and one that only handles fields marked
 * with the Expose annotation. The fromJson overloads catch every exception and return null, while
 * the fromExposeJson overloads let parse exceptions reach the caller. Overloads that take a
 * JSONObject convert it to a string first and return null when it is null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GsonUtils {

	private static Gson gson = null;
	private static Gson expGson = null;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static Gson getGson() {
		if (ObjectChecks.isNull(gson)) {
			gson = new Gson();
		}
		return gson;
	}

	public static Gson getExposeGson() {
		if (ObjectChecks.isNull(expGson)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Fields without Expose are skipped both when writing and when reading JSON with this
			// instance.
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
			expGson = gsonBuilder.create();
		}
		return expGson;
	}

	public static String toJson(Object object) {
		return getGson().toJson(object);
	}

	public static String toJson(Object object, Type type) {
		return getGson().toJson(object, type);
	}

	public static String toExposeJson(Object object) {
		return getExposeGson().toJson(object);
	}

	public static String toExposeJson(Object object, Type type) {
		return getExposeGson().toJson(object, type);
	}

	public static <T> T fromJson(String json, Class<T> claz) {
		// Stays null when parsing fails, so callers must treat null as either empty input or bad
		// JSON.
		T tt = null;
		try {
			tt = getGson().fromJson(json, claz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tt;
	}

	public static <T> T fromJson(JSONObject jsonObject, Class<T> claz) {
		T tt = null;
		if (ObjectChecks.isNotNull(jsonObject)) {
			try {
				tt = fromJson(jsonObject.toString(), claz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tt;
	}

	public static <T> T fromJson(String json, Type type) {
		T tt = null;
		try {
			tt = getGson().fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tt;
	}

	public static <T> T fromJson(JSONObject jsonObject, Type type) {
		T tt = null;
		if (ObjectChecks.isNotNull(jsonObject)) {
			try {
				tt = fromJson(jsonObject.toString(), type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tt;
	}

	/**
	 * Not wrapped in try/catch, unlike fromJson, so a malformed string throws to the caller.
	 */
	public static <T> T fromExposeJson(String json, Type type) {
		return getExposeGson().fromJson(json, type);
	}

	public static <T> T fromExposeJson(JSONObject json, Type type) {
		T t = null;
		if (ObjectChecks.isNotNull(json)) {
			t = fromExposeJson(json.toString(), type);
		}
		return t;
	}

	public static <T> T fromExposeJson(String result, Class<T> claz) {
		return getExposeGson().fromJson(result, claz);
	}

	public static <T> T fromExposeJson(JSONObject result, Class<T> claz) {
		T t = null;
		if (ObjectChecks.isNotNull(result)) {
			t = fromExposeJson(result.toString(), claz);
		}
		return t;
	}
}
