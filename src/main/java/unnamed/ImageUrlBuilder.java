/*
 * Static aliases for image URLs. Every build, avatar, head and cover variant goes through build
 * into ImageLoader2.buildUrl, so all of them give the same URL for a path; thumbnailUrl alone uses
 * ImageLoader2.toThumbUrl.
 */
package unnamed;

/**
 * Full image URLs of the live screens (see ImageLoader2.buildUrl).
 */
public class ImageUrlBuilder {

    public static String build(String path) {
        return ImageLoader2.buildUrl(path);
    }

    public static String buildUrl(String path) {
        return build(path);
    }

    public static String buildPic(String path) {
        return build(path);
    }

    public static String avatarUrl(String path) {
        return build(path);
    }

    public static String buildAvatarUrl(String path) {
        return build(path);
    }

    public static String buildHeadUrl(String path) {
        return build(path);
    }

    public static String coverUrl(String path) {
        return build(path);
    }

    public static String buildCoverUrl(String path) {
        return build(path);
    }

    public static String buildCardCoverUrl(String path) {
        return build(path);
    }

    public static String thumbnailUrl(String path) {
        // The only method here that bypasses build.
        return ImageLoader2.toThumbUrl(path);
    }
}
