package unnamed;

import java.io.Serializable;

/**
 * Sticker response data, as the server sends it.
 */
public class StickerResponse implements Serializable {
}
