package unnamed;

/**
 * ShareServiceFactory under another name.
 */
public class SocialServiceFactory extends ShareServiceFactory {
}
