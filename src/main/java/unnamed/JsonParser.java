package unnamed;

import java.lang.reflect.Type;

/**
 * Turns a value read from JSON into a value of the given type.
 */
public interface JsonParser {
    Object fromJson(Object obj, Type type);
}
