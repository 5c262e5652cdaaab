/*
 * Bottom-anchored dialog in which the user writes a short text to apply to a club. The club id
 * travels in the fragment arguments set by newInstance; initViews reads it and wires the input so
 * that the keyboard's send action, when the network is available, marks the dialog as sending and
 * posts the application as JSON. A successful reply closes the dialog with a toast, and an error
 * code clears the sending flag; one reused loading dialog is shown after the request is issued and
 * hidden by either reply.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLiveDialog extends BaseDialogFragment2 {

    private int clubId;
    private EditText contentInput;
    private LoadingDialog loadingDialog;
    private ResizeLayout resizeLayout;
    private boolean sending = false;

    /**
     * This factory is what puts CLUB_ID into the arguments; initViews calls getArguments().getInt,
     * so it relies on the bundle set here.
     */
    public static ApplyLiveDialog newInstance(int clubId) {
        ApplyLiveDialog fragment = new ApplyLiveDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("CLUB_ID", clubId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_apply_live, container, false);
        return view;
    }

    @Override
    protected void initViews(View contentView) {
        // A bundle without the CLUB_ID key yields 0.
        clubId = getArguments().getInt("CLUB_ID");

        setInputAdjustEnabled(false);
        contentInput = (EditText) contentView.findViewById(R.id.etContent);
        contentInput.setInputType(InputType.TYPE_CLASS_TEXT);
        contentInput.setFocusable(true);
        contentInput.setFocusableInTouchMode(true);
        resizeLayout = (ResizeLayout) contentView.findViewById(R.id.llContent);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(boolean isLayoutSizeChange) {
                // Size changes close the dialog only while no request is in flight; onErrorCode
                // clears the flag again.
                if (isLayoutSizeChange && !sending) {
                    ApplyLiveDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ApplyLiveDialog.this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the send action submits, and returning false leaves the event to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        sending = true;
                        submitApplication(clubId, contentInput.getText().toString());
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
        setGravity(Gravity.BOTTOM);
    }

    private void submitApplication(int roomId, String content) {
        JSONObject object;
        try {
            object = new JSONObject();
            // The roomId parameter carries the club id; live_room_id and member_id are always sent
            // as 0.
            object.put("club_id", roomId);
            object.put("live_room_id", 0);
            object.put("member_id", 0);
            object.put("content", content);

            ApiRequestBuilder.postRequest(
                    ApiConfig2.ApiUrls.APPLY_CLUB,
                    object,
                    new ApiCallback<StickerResponse>(StickerResponse.class) {
                        @Override
                        public boolean onSuccess(StickerResponse response) {
                            hideLoading();
                            dismissAllowingStateLoss();
                            ToastUtils2.showMessage("申请成功,等待审核");
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int code) {
                            // Clearing the flag lets a later size change close the dialog and lets
                            // the user send again.
                            sending = false;
                            hideLoading();
                            return false;
                        }
                    }
            );
            // The loading dialog is shown right after the request has been issued; a JSONException
            // while building the body skips both the request and the loading dialog.
            showLoading();
        } catch (JSONException e) {
        }
    }

    private void showLoading() {
        // Created once and reused for every later send from this dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.showInManager(getChildFragmentManager());
    }

    /**
     * Does nothing if no loading dialog was ever created.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            // Allows state loss, like the rest of this file, so it does not throw if the state has
            // already been saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
