package unnamed;

/**
 * SinaSsoHandler under the name some screens use.
 */
public class SocialListener extends SinaSsoHandler {
}
