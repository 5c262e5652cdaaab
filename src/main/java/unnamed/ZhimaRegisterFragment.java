/*
 * Screen that asks for a phone number, prefilled from the account, and requests web-page
 * parameters for it. Tapping ensure sends a non-blank number to requestRegister, which posts it as
 * JSON with identity type 1. On a reply, it opens SettingMainActivity hosting
 * ZhimaScoreWebFragment with the returned URL and waits for the result. When that activity returns
 * RESULT_OK under REQUEST_CODE, this fragment passes RESULT_OK up and finishes its own activity,
 * so a successful check closes both screens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.ZmxyParamsRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 芝麻信用注册
 */
public class ZhimaRegisterFragment extends BaseFragment2 {

    public static final String ARG_INTENT_KEY_PARAMS = "intent_key_params";

    private ClearEditText phoneEdit;
    private TextView descTextView;

    /**
     * Lets onActivityResult pick out only the result of the web page launched here.
     */
    private static final int REQUEST_CODE = 290;


    public static ZhimaRegisterFragment newInstance() {
        Bundle args = new Bundle();

        ZhimaRegisterFragment fragment = new ZhimaRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_zhimacreadit_register,viewGroup,false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("芝麻认证");
        getToolbarListener().setStyle(0);
        phoneEdit = (ClearEditText) findView(rootView, R.id.cdt_phone_num);
        descTextView = (TextView) findView(rootView,R.id.txv_zhimacredittext);
        String textDesc = "<font color='#2e2e2e'><b>芝麻认证</b>是阿里巴巴提供的信用体系。通过认证提高您的可信度"+
                "，结交更多真实的朋友，为您构建一个安全有趣的社交圈。</font>";

        // Html.fromHtml turns the font and bold tags into styled text for the description view.
        descTextView.setText(Html.fromHtml(textDesc));

        String phoneNum = AccountManager.getInstance().getAccount().getPhone();
        // A blank stored phone number leaves the field empty for the user to fill in.
        if(!SpanUtils.isBlank(phoneNum))
        {
            phoneEdit.setText(phoneNum);
        }

        findView(rootView,R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneStr = phoneEdit.getText().toString().trim();
                // Input is trimmed first, so input made only of spaces counts as blank and shows a
                // toast instead of sending a request.
                if(SpanUtils.isBlank(phoneStr))
                {
                    ToastUtils2.showMessage("请输入手机号码");
                }
                else {
                    requestRegister(1,phoneStr);
                }
            }
        });
    }


    private void requestRegister(int nIdentityType, String phoneStr) {
        // Follows the same status pattern as the credit screen: each callback switches to the
        // second status.
        switchStatus(10001);
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobileNo", phoneStr);
            obj.put("identity_type", nIdentityType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.ZMXY_PARAMS, json, new ApiCallback<ZmxyParamsRespEntity>(ZmxyParamsRespEntity.class) {
            @Override
            public boolean onSuccess(ZmxyParamsRespEntity zmxyParamsRespEntity) {
                switchStatus(10006);
                boolean bHandled = false;
                if(ObjectUtils.isNull(getActivity())||ObjectUtils.isNull(zmxyParamsRespEntity))
                {

                }
                else {
                    // SettingMainActivity receives the fragment class name under FRG_NAME and that
                    // fragment's arguments under FRG_BUNDLE.
                    Intent i = new Intent(getActivity(), SettingMainActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_PAGE_TITLE","芝麻信用");
                    bundle.putString("WEB_PAGE_URL",zmxyParamsRespEntity.getUrl());
                    i.putExtra("FRG_NAME", ZhimaScoreWebFragment.class.getName());
                    i.putExtra("FRG_BUNDLE", bundle);
                    // Started for a result so that onActivityResult can forward a success to this
                    // activity's own caller.
                    startActivityForResult(i, REQUEST_CODE);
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
        // Other request codes, or any result other than OK, fall through and leave this screen
        // open.
        if(resultCode==Activity.RESULT_OK&&requestCode==REQUEST_CODE){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Same as the success path of onActivityResult, but with an empty intent; the fragment must
     * still be attached.
     */
    public void finishWithResult() {
        Intent rtnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, rtnIntent);
        getActivity().finish();
    }
}
