package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonFormatter {
    /**
     * Order matters: earlier converters are tried first, and the general ObjectConverter stays
     * last as the fallback.
     */
    private static List<ValueConverter> serializers = new ArrayList<>();

    static {
        serializers.add(new PrimitiveConverter());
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
            // Simple values are turned into one quoted JSON string.
            if (ValueTypes.isSimple(serializable.getClass())) {
                return JsonMap.quote(serializable.toString());
            } else if (Collection.class.isAssignableFrom(serializable.getClass())) {
                // Any Collection is cast to List here, so a non-List collection from a converter
                // would throw ClassCastException.
                List list = (List) serializable;
                JsonList arraylist = new JsonList(list);
                return arraylist.toString();
            } else if (Map.class.isAssignableFrom(serializable.getClass())) {
                Map map = (Map) serializable;
                JsonMap map1 = new JsonMap(map);
                return map1.toString();
            } else {
                throw new IllegalArgumentException("Unsupported Class : " + serializable.getClass());
            }
        }
    }

    /**
     * Returns null for null input and throws when no converter gives a non-null result.
     */
    public static Object toSerializable(Object data) {
        if (data != null) {
            // the first converter that supports the class and yields a value wins
            for (ValueConverter serializer : serializers) {
                if (serializer.supports(data.getClass())) {
                    Object result = serializer.convert(data);
                    if (result != null) {
                        return result;
                    }
                }
            }
            throw new IllegalArgumentException("Unsupported Class : " + data.getClass());
        } else {
            return null;
        }
    }
}
