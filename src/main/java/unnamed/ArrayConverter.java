/*
 * Converts a Java array of either primitives or objects into an ArrayList, reading each element
 * through java.lang.reflect.Array, passing it through JsonFormatter.toSerializable and keeping its
 * order.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns an array into a list of its converted elements.
 */
public final class ArrayConverter implements Converter {

    @Override
    public boolean supports(Class<?> valueType) {
        return valueType.isArray();
    }

    @Override
    public Object convert(Object value) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Array.getLength(value); i++) {
            list.add(JsonFormatter.toSerializable(Array.get(value, i)));
        }
        return list;
    }
}
