package unnamed;

/**
 * The answer of a share service request, as handed to the share SDK's SocializeClientListener (see
 * com.umeng.socialize.controller.listener.SocializeListeners).
 */
public class ShareError {
}
