package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a map into a map from the keys' text to the converted values.
 */
public final class MapConverter implements Converter {

    @Override
    public boolean supports(Class<?> valueType) {
        return Map.class.isAssignableFrom(valueType);
    }

    @Override
    public Object convert(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put(String.valueOf(entry.getKey()), JsonFormatter.toSerializable(entry.getValue()));
        }
        return map;
    }
}
