package unnamed;

/**
 * ImageLoader3 under another name.
 */
public class ImageLoader4 extends ImageLoader3 {
}
