/*
 * Posts to checkCreateRoom with a null body, which BaseApi replaces with an empty JSON object.
 */
package unnamed;

public class HomeApi extends BaseApi {
    public HomeApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchHome() {
            postJson(LiveApiUrls.checkCreateRoom, null);
    }
}
