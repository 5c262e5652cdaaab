/*
 * Integer ID constants in 0x10000 steps, plus a mask that clears the low 16 bits.
 */
package unnamed;

public class IdMask {

    private static final int PRIVATE_ZERO = 0x00000000;
    private static final int PRIVATE_ID_BASE = 0x00010000;

    /**
     * Various ID definitions.
     */
    public static final int ID_BASE = 0x00010000;

    public static final int ID_ALT_BASE = 0x00020000;

    public static final int ID_ONE = ID_BASE + 1;
    public static final int ID_TWO = ID_BASE + 2;
    public static final int ID_THREE = ID_BASE + 3;
    public static final int ID_FOUR = ID_BASE + 4;

    private IdMask() {}

    /**
     * 只保留高16位
     */
    public static final int maskHighBits(int id) {
        // Keeps only the high half: ID_THREE (0x00010003) becomes 0x00010000, so ID_ONE through
        // ID_FOUR all map to ID_BASE.
        return 0xFFFF0000 & id;
    }
}
