package unnamed;

/**
 * The answer of a share service request, as LoginActivity names it when removing an authorisation
 * (see com.umeng.socialize.controller.listener.SocializeListeners).
 */
public class ShareError {
}
