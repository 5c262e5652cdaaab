/*
 * Shared base for the request classes. Each subclass builds a JSON body and passes it to one of
 * three helpers. The helper sets a header provider on ApiClient, then issues a POST, a GET or a
 * multipart form request. All requests report to the one callback stored at construction.
 */
package unnamed;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class BaseApi {
    protected ResponseCallback callback;

    protected BaseApi(ResponseCallback cb) {
        this.callback = cb;
    }

    protected void postJson(String url, JSONObject body) {
        // The provider is set again on every call, and it reads LiveManager's config each time
        // provide() is invoked.
        ApiClient.setHeaderProvider(new ApiClient.HeaderProvider() {
            @Override
            public ApiResponse provide() {
                return LiveManager.getInstance().getConfig();
            }
        });
        // A null body becomes an empty JSON object here and in postForm, which sends the body as a
        // string.
        ApiClient.post(url, body == null ? new JSONObject() : body, callback);
    }

    protected void getJson(String url, JSONObject body) {
        ApiClient.setHeaderProvider(new ApiClient.HeaderProvider() {
            @Override
            public ApiResponse provide() {
                return LiveManager.getInstance().getConfig();
            }
        });
        ApiClient.get(url, body, callback);
    }

    protected void postForm(String url, JSONObject body, Map<String, File> files) {
        ApiClient.setHeaderProvider(new ApiClient.HeaderProvider() {
            @Override
            public ApiResponse provide() {
                return LiveManager.getInstance().getConfig();
            }
        });
        ApiClient.postForm(url, (body == null ? new JSONObject() : body).toString(), files, callback);
    }
}
