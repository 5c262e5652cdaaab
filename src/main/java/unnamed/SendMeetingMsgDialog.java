/*
 * Dialog that builds its own layout: a message field and a send button. send posts the meeting id,
 * the type set through setMessageType and the typed text. On success the dialog closes itself and
 * passes the parsed result to the listener. On error it shows the server's message and stays open.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks to join a meeting with a short message to its host; the listener hears when it was sent.
 */
@SuppressLint("ValidFragment")
public class SendMeetingMsgDialog extends BaseDialogFragment2 {

    private final String meetId;
    /**
     * Sent as meet_type; set it with setMessageType before the user can tap send.
     */
    private Integer messageType;
    private MeetingMsgSentListener sentListener;
    private EditText messageEdit;

    public SendMeetingMsgDialog(String meetId) {
        this.meetId = meetId;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public void setOnSentListener(MeetingMsgSentListener sentListener) {
        this.sentListener = sentListener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        messageEdit = new EditText(getActivity());
        messageEdit.setHint("说点什么吧");
        root.addView(messageEdit);
        Button sendButton = new Button(getActivity());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(sendButton);
        return root;
    }

    private void send() {
        RequestParams params = ApiConfig.getCommonParams(getActivity());
        params.put("sm_id", meetId);
        params.put("meet_type", String.valueOf(messageType));
        params.put("content", messageEdit.getText().toString());
        // The response is parsed with PagedResponse over Object, so onSuccess receives an untyped
        // result.
        HttpClient client = new HttpClient(getActivity(), new PagedResponse<>(Object.class));
        client.post(HttpClient.buildUrl(ApiConfig.SEND_INVITE, ApiConfig.getCommonParams(getActivity())), params,
                new ResponseCallback2<Object>() {
                    @Override
                    public void onSuccess(Object resultData) {
                        // Dismissing with state loss allowed avoids the exception a plain dismiss
                        // throws when the response arrives after the activity has saved its state.
                        // The dialog closes before the listener runs.
                        dismissAllowingStateLoss();
                        if (sentListener != null) {
                            sentListener.onSent(resultData);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode, String errorMessage) {
                        // The dialog stays open with the typed text still in it, so the user can
                        // tap send again.
                        ToastUtils2.showMessage(errorMessage);
                    }
                });
    }

    public interface MeetingMsgSentListener {
        void onSent(Object resultData);
    }
}
