/*
 * Bottom-anchored dialog with one text field for the reason a club application is rejected. The
 * keyboard's send action hands the typed text to the RejectCallback when the network is available;
 * the dialog itself sends nothing. The rejectSubmitted flag links the editor listener to the
 * resize listener that can dismiss the dialog.
 */
package unnamed;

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

/**
 * 圈子申请 拒绝
 */
public class ClubRejectDialog extends BaseDialogFragment2 {
    private EditText inputEditText;
    private ResizeLayout resizeLayout;
    private RejectCallback rejectCallback;
    /**
     * Set to true on a send with the network available, even when no callback is registered. Once
     * true, keyboard resizes no longer dismiss the dialog.
     */
    private boolean rejectSubmitted = false;

    @Override
    protected View createContentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.layout_club_apply_reject, pContainer, false);
    }

    @Override
    protected void initView(View pContentView) {
        setCancelOutside(false);
        inputEditText = (EditText) pContentView.findViewById(R.id.etContent);
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        resizeLayout = (ResizeLayout) pContentView.findViewById(R.id.llContent);

        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(boolean isShowKeyboard) {
                // Runs when ResizeLayout reports the keyboard as shown. Before a submit this
                // dismisses the dialog, using dismissAllowingStateLoss so it does not fail after
                // state has been saved.
                if (isShowKeyboard) {
                    if (!rejectSubmitted) {
                        ClubRejectDialog.this.dismissAllowingStateLoss();
                    }
                }
            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getDialog().getWindow() != null) {
                    // Keeps the soft keyboard visible while the field has focus; getWindow() is
                    // checked first because it can return null.
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        rejectSubmitted = true;
                        if (rejectCallback != null) {
                            // The text is passed exactly as typed, so it may be empty.
                            rejectCallback.onReject(v.getText().toString());
                        }
                    } else {
                        ToastUtils2.showMessage("网络不可用");
                    }
                }
                // Returning false lets the editor's default handling for the action run as well.
                return false;
            }
        });
    }

    /**
     * 提交拒绝理由的回调
     */
    public interface RejectCallback {
        void onReject(String content);
    }

    public void setRejectCallback(RejectCallback rejectCallback) {
        this.rejectCallback = rejectCallback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applied in onActivityCreated, by which point the dialog has been created.
        setGravity(Gravity.BOTTOM);
    }
}
