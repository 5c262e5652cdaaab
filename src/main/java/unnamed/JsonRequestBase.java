/*
 * Declares an empty generic type with no members; ApiRequestBuilder extends it.
 */
package unnamed;

public class JsonRequestBase<T> {
}
