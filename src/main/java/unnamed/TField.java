/*
 * Immutable descriptor of a field by name, type code and id; isSameFieldType compares only type
 * and id and ignores the name.
 */
package unnamed;

public class TField {
    public final String name;
    public final byte type;
    public final short id;

    public TField() {
        this("", (byte) 0, (short) 0);
    }

    public TField(final String name, final byte type, final short id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    @Override
    public String toString() {
        return "<TField name:'" + this.name + "' type:" + this.type
                + " field-id:" + this.id + ">";
    }

    /**
     * A null argument throws NullPointerException.
     */
    public boolean isSameFieldType(TField f) {
        return type == f.type && id == f.id;
    }
}
