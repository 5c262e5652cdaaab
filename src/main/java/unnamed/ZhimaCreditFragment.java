/*
 * Screen that collects a name and an ID number, checks them, and asks the server for parameters
 * that open a credit web page. A tap on the next button runs attemptSubmit, which validates the
 * name first and then the ID number, showing a toast and stopping at the first failure. Only valid
 * input reaches requestZmxyParams. That method posts the fields as JSON and, when both the reply
 * and the host activity are present, opens CommonWebUriActivity with the returned URL; a status
 * switch brackets the request.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.interest.CommonWebUriActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ZmxyParamsRespEntity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 芝麻信用认证
 */
public class ZhimaCreditFragment extends BaseFragment2 implements View.OnClickListener{

    private TextView titleView;

    private EditText userNameEdit;
    private EditText idCodeEdit;

    private Button nextButton;


    public static ZhimaCreditFragment newInstance() {
        Bundle args = new Bundle();
        ZhimaCreditFragment fragment = new ZhimaCreditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_zhima_credit,viewGroup,false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        initViews(rootView);
    }

    private void initViews(View rootView) {
        getToolbarListener().setTitleText("芝麻认证");
        getToolbarListener().setStyle(0);
        userNameEdit = (EditText)findView(rootView, R.id.edt_user_name);
        idCodeEdit = (EditText)findView(rootView,R.id.edt_idcode);

        // The button id comes from another module's R class, and onClick must compare against that
        // same id for the tap to be recognised.
        nextButton = (Button)findView(rootView, com.nordenex.libvideo.R.id.btn_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.nordenex.libvideo.R.id.btn_next:
                attemptSubmit();
                break;
        }
    }

    private void attemptSubmit() {
        String userName = userNameEdit.getText().toString().trim();
        // The ID field is read only after the name passes, so at most one toast appears per tap.
        if(TextUtils.isEmpty(userName)){
            ToastUtils2.showMessage("请填写姓名");
        }else if (!isChineseName(userName)){
            ToastUtils2.showMessage("请填写真实姓名");
        }else {
            String idCode = idCodeEdit.getText().toString().trim();
            if(TextUtils.isEmpty(idCode)){
                ToastUtils2.showMessage("请填写身份证号");
            }else {
                requestZmxyParams(2,userName,idCode);
            }
        }


    }

    /**
     * The whole string must match, so it may contain only characters from the common CJK ideograph
     * range, the middle dot U+00B7 or the bullet U+2022, at least one of them. A name with a dot
     * between two parts passes, while any Latin letter, digit or inner space fails. The pattern is
     * compiled again on every call.
     */
    public boolean isChineseName(String pName) {
        Pattern pat = Pattern.compile("[\\u4e00-\\u9fa5\\u00b7\\u2022]+");
        return pat.matcher(pName).matches();
    }


    private void requestZmxyParams(int nIdentityType, String userName, String code) {
        // Switches status before posting. Both callbacks switch to a second status, so the screen
        // leaves the first status whatever the outcome.
        switchStatus(10001);
        JSONObject obj = new JSONObject();
        // A JSONException is only logged, and the request still goes out with whichever fields
        // were already added.
        try {
            // Identity type 2 comes from attemptSubmit; the register screen sends 1 to the same
            // endpoint.
            obj.put("identity_type", nIdentityType);
            obj.put("name", userName);
            obj.put("certNo", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.ZMXY_PARAMS, json, new ApiCallback<ZmxyParamsRespEntity>(ZmxyParamsRespEntity.class) {
            @Override
            public boolean onSuccess(ZmxyParamsRespEntity zmxyParamsRespEntity) {
                switchStatus(10006);
                boolean bHandled = false;
                // bHandled stays false when the fragment has no activity or the reply body is
                // null, so nothing is launched in that case.
                if(ObjectUtils.isNull(getActivity())||ObjectUtils.isNull(zmxyParamsRespEntity))
                {

                }
                else {
                    Intent i = new Intent(getActivity(), CommonWebUriActivity.class);
                    i.putExtra("extra_title", "芝麻信用");
                    i.putExtra("extra_url", zmxyParamsRespEntity.getUrl());
                    startActivity(i);
                    bHandled = true;
                }
                return bHandled;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10006);
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Sets RESULT_OK with an empty intent and closes the host activity; the fragment must still be
     * attached, or getActivity returns null.
     */
    public void finishWithResult() {
        Intent rtnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, rtnIntent);
        getActivity().finish();
    }


}
