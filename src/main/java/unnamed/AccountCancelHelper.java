/*
 * Sends an account-cancel POST for the signed-in user and reports the outcome as a toast: a fixed
 * success text on success, or the server's message on error.
 */
package unnamed;

import android.content.Context;

public class AccountCancelHelper {
    /**
     * 发送网络请求
     */
    private void cancelAccount(Context ctx) {
        // 准备请求
        final RequestParams params = ApiConfig.defaultParams(ctx);
        // The body carries the user id of the account held by AccountManager, plus way set to "2".
        params.put("user_id", AccountManager.getInstance().getAccount().getUser_id());
        params.put("way", "2");
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(ctx, response);
        // The URL comes from CANCEL_URL combined with a second defaultParams set, separate from
        // the body params.
        httpClient.post(HttpClient.buildUrl(ApiConfig.CANCEL_URL, ApiConfig.defaultParams(ctx)), params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                ToastUtils2.showMessage("取消成功");
            }

            @Override
            public void onError(Throwable error, int code, String msg) {

                ToastUtils2.showMessage(msg);
            }
        });
    }
}
