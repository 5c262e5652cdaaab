/*
 * Bottom-anchored dialog for sending a friend request with a typed message to one user id.
 * initViews wires the input so that the keyboard's send action, when the network is available,
 * marks the dialog as submitting and posts the id and text. submitRequest shows a child loading
 * dialog; a success or a plain error toasts and closes everything, while server code 150 opens a
 * verify dialog whose dismissal closes this one. The submitting flag is shared with the resize
 * listener, so a layout size change closes the dialog only while nothing is being sent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.ResizeLayout;

import org.json.JSONObject;

/**
 * 加好友
 */
public class AddFriendDialog extends BaseDialogFragment2 {
    private EditText contentInput;
    private ResizeLayout resizeLayout;
    /**
     * Set to true when a send starts and read by the resize listener; nothing in this class sets
     * it back to false, so after the first send a size change no longer dismisses the dialog.
     */
    private boolean isSubmitting = false;

    /**
     * Whatever this holds when send is pressed is posted as request_user_id; it comes from the
     * one-argument constructor or setUserId.
     */
    private String userId;
    private LoadingDialog loadingDialog;

    @SuppressLint("ValidFragment")
    public AddFriendDialog() {
    }

    @SuppressLint("ValidFragment")
    public AddFriendDialog(String uid) {
        this.userId = uid;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_add_friend, container, false);
        return view;
    }

    @Override
    protected void initViews(View contentView) {
        setInputAdjustEnabled(false);
        contentInput = (EditText) contentView.findViewById(R.id.etContent);
        contentInput.setFocusable(true);
        contentInput.setFocusableInTouchMode(true);
        resizeLayout = (ResizeLayout) contentView.findViewById(R.id.llContent);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(boolean isLayoutSizeChange) {
                // A reported size change closes the dialog, except while a send is under way so
                // the reply can still reach it.
                if (isLayoutSizeChange && !isSubmitting) {
                    AddFriendDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Keeps the soft keyboard shown each time the input gains focus.
                    AddFriendDialog.this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the send action submits; other editor actions do nothing here, and
                // returning false leaves every event unconsumed for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        isSubmitting = true;
                        submitRequest(userId, contentInput.getText().toString());
                    } else {
                        ToastUtils2.showMessage("网络不可用");
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class's onActivityCreated and anchors the dialog window to the
        // bottom of the screen.
        setGravity(Gravity.BOTTOM);
    }

    private void submitRequest(String id, String content) {
        RequestParams requestParams = ApiConfig.createParams(getContext());
        requestParams.put("request_user_id", id);
        requestParams.put("content", content);
        // Kept in a final local so onError can read the server's data object from the same
        // response object given to HttpClient.
        final ApiResponse2 response = new PagedResponse<>(String.class);
        new HttpClient(getContext(), response).post(HttpClient.buildUrl(ApiConfig.ADD_FRIEND_URL, requestParams), requestParams, new ResponseCallback2<String>() {
            @Override
            public void onStart() {
                // A new loading dialog is created for each request even when no activity is
                // attached, so the later dismiss calls always have an object; it is only shown
                // while the activity exists.
                loadingDialog = new LoadingDialog();
                if (ObjectUtils.isNotEmpty(getActivity())) {
                    loadingDialog.showInManager(getChildFragmentManager());
                }
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils2.showMessage("添加好友成功");
                loadingDialog.dismissAllowingStateLoss();
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable error, int statusCode, String msg) {
                // With no data object, or any code other than 150 (a missing code reads as -1),
                // the message is toasted and both dialogs close. Example: data
                // {"code":150,"msg":"A","content":"B"} opens the verify dialog titled A with text
                // B and leaves both dialogs open.
                JSONObject dataObject = response.getDataObject();
                if (dataObject != null) {
                    int code = dataObject.optInt("code", -1);
                    switch (code) {
                        case 150:
                            String title = dataObject.optString("msg");
                            String content = dataObject.optString("content");
                            showVerifyDialog(title, content);
                            break;
                        default:
                            ToastUtils2.showMessage(msg);
                            loadingDialog.dismissAllowingStateLoss();
                            dismissAllowingStateLoss();
                            break;
                    }
                } else {
                    ToastUtils2.showMessage(msg);
                    loadingDialog.dismissAllowingStateLoss();
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    private void showVerifyDialog(String title, String content) {
        // Shown only while an activity is attached; its dismissal closes this dialog too, again
        // only if the activity is still there.
        if (!ObjectUtils.isEmpty(getActivity())) {
            UpperLimitDialog limitDialog = new UpperLimitDialog();
            limitDialog.setTitle(title);
            limitDialog.setContent(content);
            limitDialog.setCallback(new UpperLimitDialog.Callback() {
                @Override
                public void onDismissed() {
                    if (!ObjectUtils.isEmpty(getActivity())) {
                        AddFriendDialog.this.dismissAllowingStateLoss();
                    }
                }
            });
            limitDialog.show(getChildFragmentManager());
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
