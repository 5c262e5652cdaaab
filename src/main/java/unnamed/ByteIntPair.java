/*
 * Immutable pair of a byte code and an int index. The no-argument constructor sets both to zero.
 */
package unnamed;

public final class ByteIntPair
{
    public final byte code;
    public final int index;

    public ByteIntPair()
    {
        this((byte) 0, 0);
    }

    public ByteIntPair(byte code, int index)
    {
        this.code = code;
        this.index = index;
    }
}
