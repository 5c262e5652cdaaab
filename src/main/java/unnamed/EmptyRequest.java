/*
 * Has no fields, so Gson serializes it as the empty object {}.
 */
package unnamed;

public class EmptyRequest {
}
