/*
 * Base for body parsers that hold raw bytes along with the Type those bytes should be parsed into.
 */
package unnamed;

import java.lang.reflect.Type;

public abstract class TypedBytes implements BodyParser {
    protected byte[] data;
    protected Type type;

    public TypedBytes(Type type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
