/*
 * Shows the outcome of host verification from the live_auth_status extra, treating a missing extra
 * as failure, and posts the same outcome as event 65540 with KEY_HOST_AUTH, which
 * LiveAuthActivity.handleEvent reads.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;

import unnamed.EventBusPoster;

public class LiveAuthResultActivity extends BaseActivity {

    private ImageView statusImage;

    private TextView msgText;

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_auth_succ);
    }

    @Override
    public void initView() {
        initSystemBar();
        statusImage = (ImageView) findViewById(R.id.iv_status);
        msgText = (TextView) findViewById(R.id.txv_msg);
    }

    @Override
    public void initListeners() {
        boolean auth = getIntent().getBooleanExtra("live_auth_status", false);
        if (auth) {
            statusImage.setImageResource(R.mipmap.live_auth_succ_ic);
            msgText.setText(R.string.live_auth_statue_success);
        } else {
            statusImage.setImageResource(R.mipmap.live_renzheng_shibai);
            msgText.setText(R.string.live_auth_statue_fail);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_HOST_AUTH", auth);
        EventBusPoster.postEvent(65540, bundle);
        // On failure the screen closes right after posting the event, so only a success result
        // stays on screen.
        if (!auth) {
            finish();
        }
    }

    private void initSystemBar() {
        ((TextView) findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.live_title_auth));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
