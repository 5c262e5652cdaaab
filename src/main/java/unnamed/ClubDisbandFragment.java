/*
 * Screen where an owner applies to disband the club named by the "CLUB_ID" argument. The content
 * is built in code as a hint text and a button, and a click posts the id to the disband endpoint.
 * On success it toasts the server's message, posts a ClubChangeEvent with action 1 and finishes
 * the activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Disband flow for a club the server does not let go at once (club id under "CLUB_ID"): the
 * owner applies to disband, and on success the screen closes.
 */
public class ClubDisbandFragment extends BaseFragment2 {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView hint = new TextView(inflater.getContext());
        hint.setText("俱乐部解散需要审核，提交申请后将通知俱乐部成员。");
        layout.addView(hint);
        Button applyButton = new Button(inflater.getContext());
        applyButton.setText("申请解散");
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDisband();
            }
        });
        layout.addView(applyButton);
        return layout;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("解散俱乐部");
    }

    private void applyDisband() {
        // Missing arguments leave the id null. In org.json, put with a null value removes the key,
        // so the request is then sent without club_id.
        final String clubId = getArguments() != null ? getArguments().getString("CLUB_ID") : null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiUrls.Club.DISBAND, jsonObject, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // The response can arrive after the fragment has left its activity. Returning
                // early avoids calling finish on null and also skips the event.
                if (getActivity() == null || response == null) {
                    return false;
                }
                ToastUtils3.show(response.getMsg());
                // clubId is final above so that this anonymous callback can read it; action 1
                // tells subscribers the club was deleted.
                EventBus2.getDefault().post(new ClubChangeEvent(clubId, 1));
                getActivity().finish();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }
}
