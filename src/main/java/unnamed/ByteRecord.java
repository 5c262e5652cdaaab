/*
 * Holds a byte array and a string as two independent mutable fields; setBytes keeps the caller's
 * array reference.
 */
package unnamed;

public class ByteRecord {
    protected byte[] bytes;
    protected String text;

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
    public void setText(String text) {this.text = text;}

    public byte[] getBytes() {return bytes;}
    public String getText() {return text;}
}
