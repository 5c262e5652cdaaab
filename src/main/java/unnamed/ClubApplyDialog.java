/*
 * Dialog for applying to a club. The content is a vertical layout built in code with a note field
 * and a send button, and a click posts the "CLUB_ID" argument and the note as JSON to the
 * apply-club endpoint. On success it shows a toast and dismisses itself.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks to join the club named by the "CLUB_ID" argument: the user writes a short note and the
 * button sends the application.
 */
public class ClubApplyDialog extends BaseDialogFragment2 {

    /**
     * Kept as a field so that the click handler reads the note when the button is pressed, not
     * when the view is built.
     */
    private EditText contentInput;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        contentInput = new EditText(inflater.getContext());
        contentInput.setHint("\u7533\u8bf7\u7406\u7531");
        Button sendButton = new Button(inflater.getContext());
        sendButton.setText("\u7533\u8bf7\u52a0\u5165");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is sent as typed, so an empty field still submits an empty content.
                submitApplication(getArguments().getString("CLUB_ID"), contentInput.getText().toString());
            }
        });
        layout.addView(contentInput);
        layout.addView(sendButton);
        return layout;
    }

    private void submitApplication(String clubId, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("club_id", clubId);
            object.put("content", content);
        } catch (JSONException e) {
            // If building the body fails, no request is sent and the dialog stays open.
            return;
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.APPLY_CLUB, object, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                ToastUtils2.showMessage("\u7533\u8bf7\u6210\u529f,\u7b49\u5f85\u5ba1\u6838");
                // dismissAllowingStateLoss does not throw if the response arrives after the host
                // has saved its state.
                dismissAllowingStateLoss();
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }
}
