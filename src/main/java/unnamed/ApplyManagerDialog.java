/*
 * A bottom-anchored dialog that collects a short message and sends it as an admin application for
 * targetId through TopicRequests.applyManager. Only the keyboard's send action sends it, and the
 * submitted flag set there stops the resize listener from dismissing the dialog. targetId comes
 * from the constructor or setTargetId and is saved in onSaveInstanceState, so a dialog recreated
 * through the no-argument constructor gets it back in onActivityCreated. On success the server
 * message is shown as a toast and an ApplySuccessEvent is posted on AppEventBus.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class ApplyManagerDialog extends BaseDialogFragment2{

    private EditText contentInput;
    private TextView countView;

    private ResizeLayout resizeLayout;
    private DialogHelper dialogHelper;

    /**
     * Null when the no-argument constructor is used, until setTargetId or restored state supplies
     * a value.
     */
    private String targetId;

    /**
     * Set once send is pressed and never cleared, so later keyboard resizes no longer dismiss the
     * dialog.
     */
    private boolean submitted = false;

    @SuppressLint("ValidFragment")
    public ApplyManagerDialog(String targetId) {
        this.targetId = targetId;
    }

    @SuppressLint("ValidFragment")
    public ApplyManagerDialog() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_apply_manager, container, false);
    }

    @Override
    protected void initViews(View view) {
        setDialogCancelable(false);
        contentInput = (EditText) view.findViewById(R.id.etContent);
        countView = (TextView) view.findViewById(R.id.count);
        contentInput.setFocusable(true);
        contentInput.setFocusableInTouchMode(true);
        resizeLayout = (ResizeLayout) view.findViewById(R.id.llContent);
        contentInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable e) {
                if (e != null) {
                    // Shows the current length over 30, e.g. "12/30". This listener only updates
                    // the counter and never shortens the input.
                    countView.setText(e.length() + "/" + 30);
                }
            }
        });
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(boolean keyboardShow) {
                // Dismisses the dialog when the layout reports the keyboard shown and nothing has
                // been sent yet.
                if (keyboardShow && !submitted) {
                    dismissAllowingStateLoss();
                }
            }
        });
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Once the field has focus, the dialog window asks for the soft keyboard to
                    // stay visible.
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEND submits. The text is trimmed before it is passed on.
                if (actionId == EditorInfo.IME_ACTION_SEND){
                    String msg = contentInput.getText().toString().trim();
                    submitted = true;
                    submitContent(targetId, msg);
                }
                // Returning false means the action is not marked as consumed, so the default
                // editor handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Restores targetId from saved state only when the instance has none, so a value set
        // before recreation wins.
        if (state != null && targetId == null) {
            targetId = state.getString("targetId");
        }
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that onActivityCreated can restore it after recreation.
        outState.putString("targetId", targetId);
    }

    /**
     * dismiss() runs right after the request is issued; the toast and the event come later, from
     * the callback.
     */
    private void submitContent(String targetId, String content) {
        TopicRequests.applyManager(targetId, content, (new ApiCallback<BaseResponse2>(BaseResponse2.class){
            @Override
            public boolean onSuccess(BaseResponse2 resp){
                ToastUtils2.showMessage(resp.getMsg());
                AppEventBus.getDefault().post(new ApplySuccessEvent());
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode){
                // A failed request shows nothing here beyond returning false.
                return false;
            }
        }));
        dismiss();
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
