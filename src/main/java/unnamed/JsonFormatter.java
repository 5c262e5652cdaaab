/*
 * Turns arbitrary objects into JSON text in two steps. toSerializable passes the value through a
 * fixed, ordered list of converters to reach a serializable form, and toJson writes that result as
 * a quoted string, a JSON array or a JSON object, rejecting anything else. A null input yields
 * null from both.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonFormatter {
    /**
     * Registration order matters: the object converter is added last, so it is tried only after
     * every more specific converter.
     */
    private static List<Converter> serializers = new ArrayList<>();

    static {
        serializers.add(new DefaultConverter());
        serializers.add(new ArrayConverter());
        serializers.add(new CollectionConverter());
        serializers.add(new MapConverter());
        serializers.add(new BundleConverter());
        serializers.add(new IntentConverter());
        serializers.add(new ObjectConverter());
    }

    public static String toJson(Object data) {
        if (data == null) {
            return null;
        } else {
            Object serializable = toSerializable(data);
            // A simple type is written as a quoted string of its toString, so a value printing as
            // 5 comes out as "5" with the quotes.
            if (TypeUtil.isSimpleType(serializable.getClass())) {
                return JSONObject.quote(serializable.toString());
            } else if (Collection.class.isAssignableFrom(serializable.getClass())) {
                // The collection branch casts to List, so a collection that is not a List throws
                // ClassCastException here.
                List list = (List) serializable;
                JSONArray arraylist = new JSONArray(list);
                return arraylist.toString();
            } else if (Map.class.isAssignableFrom(serializable.getClass())) {
                Map map = (Map) serializable;
                return new JSONObject(map).toString();
            } else {
                throw new IllegalArgumentException("Unsupported Class : " + serializable.getClass());
            }
        }
    }

    public static Object toSerializable(Object data) {
        if (data != null) {
            // the first converter that supports the class and yields a value wins
            for (Converter serializer : serializers) {
                if (serializer.supports(data.getClass())) {
                    Object result = serializer.convert(data);
                    if (result != null) {
                        return result;
                    }
                }
            }
            // Reached when no converter supports the class or every supporting converter returned
            // null.
            throw new IllegalArgumentException("Unsupported Class : " + data.getClass());
        } else {
            return null;
        }
    }
}
