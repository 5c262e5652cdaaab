/*
 * Requests a PayTipResult from the square-entry endpoint and turns it into one of three actions.
 * openSquareEntry starts the request, and a successful reply goes to dispatchEntry. dispatchEntry
 * is public, so a result obtained elsewhere can also be dispatched directly. An error code
 * produces no visible action.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

public class SquareEntryDispatcher {

    public static void openSquareEntry(final FragmentActivity activity) {
        fetchEntry(activity);
    }

    private static void fetchEntry(final FragmentActivity activity) {
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.SQUARE_ENTRY_CHECK, "",
                new ApiCallback<PayTipResult>(PayTipResult.class) {
                    @Override
                    public boolean onSuccess(PayTipResult result) {
                        dispatchEntry(activity, result);
                        return true;
                    }
                    @Override
                    public boolean onErrorCode(int code) {
                        return false;
                    }
                });
    }

    public static void dispatchEntry(FragmentActivity activity, PayTipResult resultInfo) {
        // A null result or a null activity ends the call before anything is shown.
        if (ObjectUtils.isEmpty(resultInfo) || ObjectUtils.isEmpty(activity)) {
            return;
        }
        // Result 0 opens SquareActivity hosting CreateClubFragment and passes the logo tip in the
        // fragment's bundle. Result 1 shows a VipLimitDialog with the two tip texts, and result 2
        // shows the message as a toast. Any other value does nothing.
        switch (resultInfo.getResult()) {
            case 0:
                Intent intent = new Intent(activity, SquareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_LOGO_TIP", resultInfo.getLogoTip());
                intent.putExtra("FRG_NAME",
                        CreateClubFragment.class.getName());
                intent.putExtra("FRG_BUNDLE", bundle);
                activity.startActivity(intent);
                break;
            case 1:
                VipLimitDialog dialog = new VipLimitDialog();
                dialog.setTitle(resultInfo.getTip1());
                dialog.setContent(resultInfo.getTip2());
                dialog.show(activity.getSupportFragmentManager());
                break;
            case 2:
                ToastUtils2.showMessage(resultInfo.getMsg());
                break;
        }
    }
}
