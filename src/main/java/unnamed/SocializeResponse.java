package unnamed;

/**
 * The answer of a share, as handed to the share SDK's SnsPostListener (see
 * com.umeng.socialize.controller.listener.SocializeListeners); the listeners read only the status
 * code passed beside it.
 */
public class SocializeResponse {
}
