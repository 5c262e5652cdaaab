package com.nordenex.hepaiandroidnew.ui.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import unnamed.ApiCallback;
import unnamed.ApiConfig2;
import unnamed.ApiRequestBuilder;
import unnamed.BaseResponse2;
import unnamed.GsonUtils;
import unnamed.ReplyUserRequest;
import unnamed.ToastUtils2;

/**
 * Reports a user (the "EXTRA_REPORT_USER_ID" extra) to the server after the user confirms.
 */
public class UserReportActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("举报用户");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(this);
        textView.setText("举报该用户？");
        Button reportButton = new Button(this);
        reportButton.setText("举报");
        layout.addView(textView);
        layout.addView(reportButton);
        setContentView(layout);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    private void report() {
        ReplyUserRequest request = new ReplyUserRequest();
        try {
            request.setRUserId(Integer.parseInt(getIntent().getStringExtra("EXTRA_REPORT_USER_ID")));
        } catch (NumberFormatException e) {
            ToastUtils2.showMessage("举报失败");
            return;
        }
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.REPORT_USER, GsonUtils.toJson(request), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                ToastUtils2.showMessage(response != null ? response.getMsg() : "成功举报");
                finish();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                ToastUtils2.showMessage("举报失败");
                return false;
            }
        });
    }
}
