package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Last resort of the JSON formatter: turns an object into a map of its instance fields (its own
 * and its superclasses') to their converted values.
 */
public final class ObjectConverter implements Converter {

    @Override
    public boolean supports(Class<?> valueType) {
        return true;
    }

    @Override
    public Object convert(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Class<?> clazz = value.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    map.put(field.getName(), JsonFormatter.toSerializable(field.get(value)));
                } catch (IllegalAccessException e) {
                    // An unreadable field is left out.
                }
            }
        }
        return map;
    }
}
