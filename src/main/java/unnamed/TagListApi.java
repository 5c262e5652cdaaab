/*
 * Posts an empty body to the gifts endpoint, and the reply goes to the callback.
 */
package unnamed;

public class TagListApi extends BaseApi {
    public TagListApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchTags() {
        postJson(LiveApiUrls.gifts, null);
    }
}
