/*
 * Contract for value converters: supports checks a type, and convert transforms a value.
 */
package unnamed;

public interface Converter {
    public boolean supports(Class<?> valueType);
    public Object convert(Object value);
}
