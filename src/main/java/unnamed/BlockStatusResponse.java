package unnamed;

import java.io.Serializable;

/**
 * Whether the user is blocked in a topic.
 */
public class BlockStatusResponse implements Serializable {
    private int block;

    public int getBlock() {
        return block;
    }
}
