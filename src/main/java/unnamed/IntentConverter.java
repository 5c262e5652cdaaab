/*
 * Converter that turns an Intent into an ordered map; supports also accepts subclasses of Intent.
 */
package unnamed;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns an Intent into a map of its action, data, component and extras.
 */
public final class IntentConverter implements Converter {

    @Override
    public boolean supports(Class<?> valueType) {
        return Intent.class.isAssignableFrom(valueType);
    }

    @Override
    public Object convert(Object value) {
        Intent intent = (Intent) value;
        // LinkedHashMap keeps the keys in the order action, data, component, extras.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("action", intent.getAction());
        map.put("data", intent.getDataString());
        // The component key is omitted for implicit intents, while a null action or data still
        // appears as a null value.
        if (intent.getComponent() != null) {
            map.put("component", intent.getComponent().flattenToString());
        }
        map.put("extras", JsonFormatter.toSerializable(intent.getExtras()));
        return map;
    }
}
