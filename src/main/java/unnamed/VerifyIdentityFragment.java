/*
 * Captcha check screen. It loads a captcha image from a URL with signed parameters, and the user
 * types the code and sends it with the keyboard's send action. The code is posted as JSON to the
 * captcha-check endpoint. A successful check shows a toast and finishes the activity, while a
 * failure shows the error tip. Tapping the image clears the tip and the input and reloads the
 * captcha; the close icon finishes the activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdentityFragment extends BaseFragment2 {


    private ImageView ivClose;
    private EditText edtCode;
    private ImageView imv_code;
    private TextView txv_error_tips;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_identity, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        imv_code = (ImageView) view.findViewById(R.id.imv_code);
        initViews(view);
    }

    private void initViews(View parent) {
        ivClose = (ImageView) parent.findViewById(R.id.imv_close);
        edtCode = (EditText) parent.findViewById(R.id.edt_code);
        imv_code = (ImageView) parent.findViewById(R.id.imv_code);
        txv_error_tips = (TextView) parent.findViewById(R.id.txv_error_tips);
        imv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tapping the captcha image loads a new one
                if(ObjectUtils.isNull(getActivity())) return ;
                // The tip and the input are cleared before reloading, so an old error or code is
                // not left next to a new image.
                txv_error_tips.setVisibility(View.INVISIBLE);
                edtCode.setText("");
                loadCaptcha();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ObjectUtils.isNull(getActivity())) return;
                getActivity().finish();
            }
        });


        edtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action submits. Returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    KeyboardUtils.toggleSoftInput(edtCode, getActivity(), true);
                    submitCode(edtCode.getText().toString());
                }
                return false;
            }
        });
        // The first captcha loads as soon as the views are wired, so an image appears when the
        // screen opens.
        loadCaptcha();
    }

    private void loadCaptcha() {
        // Signed parameters are built on each call and appended after "?" to the captcha image
        // URL.
        ImageLoader2.loadImage(getActivity(), ApiConfig2.ApiUrls.CAPTCHA_IMAGE + "?" + ApiRequestBuilder.buildSignedParams(), imv_code);
    }

    private void submitCode(String code) {
        // Without a connection no request is made; only a toast is shown.
        if(NetworkUtils2.isConnected(getContext())){
            JSONObject jsonObject = new JSONObject();
            try {
                // The code is sent exactly as typed, without trimming.
                jsonObject.put("code",code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is parsed as BaseResponse2.
            ApiRequestBuilder.postJsonString (ApiConfig2.ApiUrls.CAPTCHA_CHECK,jsonObject.toString (),new ApiCallback (BaseResponse2.class) {
                @Override
                public boolean onSuccess(Object response) {
                    ToastUtils2.showMessage("验证成功");
                    // The success toast appears even after detaching; hiding the tip and finishing
                    // run only while an activity exists.
                    if(ObjectUtils.isNotNull(getActivity())){
                        txv_error_tips.setVisibility(View.INVISIBLE);
                        getActivity().finish();
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    if(!ObjectUtils.isNull(getActivity())){
                        // A rejected code shows the error tip, and tapping the image then fetches
                        // a new captcha.
                        txv_error_tips.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });
        }else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }
}
