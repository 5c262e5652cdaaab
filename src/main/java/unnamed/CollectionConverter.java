/*
 * Converter for any Collection: supports accepts every Collection subtype, and convert copies the
 * elements in iteration order into a new ArrayList, each one passed through
 * JsonFormatter.toSerializable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns a collection into a list of its converted elements.
 */
public final class CollectionConverter implements Converter {

    @Override
    public boolean supports(Class<?> valueType) {
        return Collection.class.isAssignableFrom(valueType);
    }

    @Override
    public Object convert(Object value) {
        List<Object> list = new ArrayList<>();
        for (Object item : (Collection<?>) value) {
            list.add(JsonFormatter.toSerializable(item));
        }
        return list;
    }
}
