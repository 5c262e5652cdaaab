package unnamed;

/**
 * Type checks of the JSON formatter.
 */
public final class TypeUtil {

    /**
     * Primitives, their boxes, text and enums: values written as they are.
     */
    public static boolean isSimpleType(Class<?> clazz) {
        return clazz.isPrimitive() || clazz.isEnum() || Number.class.isAssignableFrom(clazz)
                || Boolean.class == clazz || Character.class == clazz
                || CharSequence.class.isAssignableFrom(clazz);
    }
}
