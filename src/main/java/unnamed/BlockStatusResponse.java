package unnamed;

import java.io.Serializable;

/**
 * Block status response data, as the server sends it.
 */
public class BlockStatusResponse implements Serializable {
    private int block;

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }
}
