/*
 * Lets the user edit their signature, starting from the text passed in EXTRA_OBJECT, with a live
 * count of characters left out of 50. Saving posts the text as signer. On success the edited text
 * is returned in EXTRA_OBJECT with result code 456. On failure the server message is toasted and
 * the screen closes without setting a result.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;

import unnamed.ApiConfig;
import unnamed.HttpClient;
import unnamed.PagedResponse;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;

public class EditSignActivity extends MyBaseActivity {
    
    private EditText signEdit;
    private TextView countText;
    private String signText;
    
    /**
     * Key used both for the incoming signature and for the edited one returned after a successful
     * save.
     */
    public static final String EXTRA_OBJECT = "EXTRA_OBJECT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearTitleBar();
        CenterTitleBar titleBar = getTitleBar();
        titleBar.setTitle("签名");
        titleBar.setRightText("保存");
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String signer = signEdit.getText().toString();
                // Only signer goes in the body; saveSign adds the common parameters to the URL.
                RequestParams params = new RequestParams();
                params.put("signer",signer);
                saveSign(params);
            }
        });
        
        // Read before bindViews, which puts it into the edit field.
        signText = getIntent().getStringExtra(EXTRA_OBJECT);
        bindViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup group, Bundle bundle) {
        return inflate.inflate(R.layout.activity_edit_sign, null);
    }

    private void bindViews() {
        signEdit = (EditText)findViewById(R.id.edt_sign_content);
        countText = (TextView)findViewById(R.id.txv_sign_number);
        signEdit.setText(signText);
        // Remaining count is 50 minus the current length, e.g. a 12-character signature shows 38;
        // it is set once here because the watcher is added afterwards and does not fire for the
        // initial text.
        countText.setText("" + (50 - signEdit.getText().toString().length()));
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countText.setText("" + (50 - signEdit.getText().toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void saveSign(RequestParams params) {
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(this, response);
        httpClient.post(HttpClient.buildUrl(ApiConfig.SAVE_SIGN_URL,ApiConfig.commonParams(this)), params, new ResponseCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OBJECT,signEdit.getText().toString());
                // Returns the field's text at the time of the response under EXTRA_OBJECT, with
                // result code 456.
                setResult(456,intent);
                finish();
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                ToastUtils2.showMessage(s);
                // The screen also closes on failure, without setting a result.
                finish();
            }
        });
    }
}
