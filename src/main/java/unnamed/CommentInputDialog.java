/*
 * Collects a comment for one red packet in a bottom-anchored dialog and posts it to the comment
 * endpoint. The packet id and list position come from the arguments in onCreate. initViews opens
 * the soft keyboard shortly after the views exist, and the send button leads through onClick to
 * submitComment. The sending flag blocks repeat submissions while a request is in flight. On
 * success the server's message and the original position go to the result callback before the
 * dialog dismisses itself; on failure it shows a toast and dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包评论输入对话框
 */
public class CommentInputDialog extends NetworkDialogFragment implements View.OnClickListener {

    public static final String EXTRA_MESSAGE_KEY = "EXTRA_MESSAGE";

    public static final String EXTRA_RED_PACKET_ID_KEY = "EXTRA_RED_PACKET_ID";

    public static final String EXTRA_POSITION_KEY = "EXTRA_POSITION";

    private EditText commentInput; // 输入框

    private TextView sendButton; // 发送按钮

    private String redPacketId;

    private int position;

    /**
     * Set just before the request and cleared in both callbacks, so onClick ignores taps until the
     * server answers.
     */
    private boolean sending = false; // 是否正在发送评论

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and a missing position key reads as 0.
        redPacketId = getArguments().getString(EXTRA_RED_PACKET_ID_KEY);
        position = getArguments().getInt(EXTRA_POSITION_KEY);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (ObjectUtils.isNotNull(commentInput) && ObjectUtils.isNotNull(getContext())) {
            KeyboardUtils.toggleSoftInput(commentInput, getContext(), true);
        }
    }

    @Override
    protected void onDialogShown(Dialog dialog) {
        // Pins the window to the bottom edge at full display width and lets the height follow the
        // layout's content.
        if (!ObjectUtils.isNull(dialog)) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_red_packet_comment_input;
    }

    @Override
    protected void initViews(View view) {
        commentInput = (EditText) findView(R.id.edt_dynamic_detail_input);
        sendButton = (TextView) findView(R.id.btn_dynamic_detail_send);
        // The 200 ms delay gives the dialog window time to attach before the keyboard is
        // requested; the context check skips the call if the fragment has detached in the
        // meantime.
        commentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    InputMethodManager toggle = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    toggle.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200L);
    }

    @Override
    protected void initListeners(View view) {
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void releaseResources() {
        // Drops focus from the input, then hides the keyboard against both the input's window
        // token and whatever view now holds focus in the activity, so the keyboard closes
        // whichever window it was attached to.
        if (ObjectUtils.isNotNull(commentInput) && ObjectUtils.isNotNull(getActivity())) {
            commentInput.setFocusable(false);
            commentInput.clearFocus();
            View focusView = getActivity().getWindow().getDecorView().findFocus();
            InputMethodManager toggle = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            toggle.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            if (ObjectUtils.isNotNull(focusView)) {
                toggle.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dynamic_detail_send: // 发送评论
                if (!sending) {
                    submitComment();
                }
                break;
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        if (getActivity() == null) {
            return;
        }
        // Surrounding whitespace is trimmed, so input of only spaces counts as empty: "  " becomes
        // "" and only a toast is shown, with no request.
        String commentText = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils2.showMessage("请输入评论内容~");
            return;
        }

        // Request body has the form {"id": redPacketId, "message": commentText}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", redPacketId);
            jsonObject.put("message", commentText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sending = true;
        HttpClient2.getJsonString(ApiEndpoints.Urls.RED_PACKET_COMMENT, jsonObject.toString(), new JsonCallback<CommentResult>(CommentResult.class) {
            @Override
            public boolean onSuccess(CommentResult entity) {
                // Cleared first so an early return still lets the send button be used again.
                sending = false;
                if (getActivity() == null || entity == null) {
                    return false;
                }
                // 回调
                ActionListener actionListener = getResultCallback();
                // The listener gets the position both as its first argument and inside the bundle,
                // together with the text the server returned rather than the locally typed text.
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_MESSAGE_KEY, entity.getMessage());
                bundle.putInt(EXTRA_POSITION_KEY, position);
                actionListener.onAction(position, bundle);
                KeyboardUtils.toggleSoftInput(commentInput, getActivity(), true);
                sending = false;
                // dismissAllowingStateLoss lets this callback close the dialog even if it arrives
                // after the host state has been saved.
                dismissAllowingStateLoss();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Failure also closes the dialog, so the typed text is not kept for a retry.
                sending = false;
                ToastUtils3.showToast("评论失败");
                dismissAllowingStateLoss();
                return false;
            }
        });


    }
}
