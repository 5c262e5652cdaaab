package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a Bundle into a map from its keys to the converted values.
 */
public final class BundleConverter implements Converter {

    @Override
    public boolean supports(Class<?> valueType) {
        return Bundle.class.isAssignableFrom(valueType);
    }

    @Override
    public Object convert(Object value) {
        Bundle bundle = (Bundle) value;
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, JsonFormatter.toSerializable(bundle.get(key)));
        }
        return map;
    }
}
