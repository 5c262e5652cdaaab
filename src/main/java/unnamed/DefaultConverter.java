/*
 * Identity converter: fromJson and convert return the given object unchanged, and supports accepts
 * exactly the classes TypeUtil.isSimpleType accepts.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * 原样返回对象的Converter
 */
public final class DefaultConverter implements JsonParser, Converter {

    @Override
    public final Object fromJson(Object obj, Type type) {
        return obj;
    }

    @Override
    public final Object convert(Object obj) {
        return obj;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return TypeUtil.isSimpleType(clazz);
    }
}
