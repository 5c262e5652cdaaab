package unnamed;

import java.io.Serializable;

/**
 * The answer of a sticker list request.
 */
public class StickerResponse implements Serializable {
}
