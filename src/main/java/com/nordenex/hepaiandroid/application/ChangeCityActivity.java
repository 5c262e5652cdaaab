/*
 * Shows a title-less prompt asking whether to switch to the city passed in as a PlaceBase under
 * the Intent extra "extra_object". On confirm, it reports the switch to TrackUtil with the old and
 * new city codes, marks the location as manually chosen and stores the new city name and code in
 * AppConfigUtil. Cancelling, tapping the root layout or pressing back only closes the screen.
 * Every exit calls overridePendingTransition(0, 0) so the screen closes without animation.
 */
package com.nordenex.hepaiandroid.application;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.config.place.PlaceBase;

import unnamed.AppConfigUtil;
import unnamed.TrackUtil;

public class ChangeCityActivity extends Activity implements OnClickListener {
    private TextView contentText;
    private PlaceBase place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_city);
        initViews();
        showCurrentCity();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tvContent);
        findViewById(R.id.llRoot).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    private void showCurrentCity() {
        // Kept in a field because onClick needs the same place again when the user confirms.
        place = (PlaceBase) getIntent().getSerializableExtra("extra_object");
        contentText.setText("当前定位城市为" + place.getName() + "，\n是否切换城市？");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                // Must run before setCityCode, because getCityCode still returns the previous city
                // here; the call then carries both the old and the new area id.
                TrackUtil.requestDynamicList(3, 1,
                        AppConfigUtil.getCityCode(), place.getArea_id());
                // The manual flag and the new name and code are all written before finish, so the
                // next screen already sees the switched city.
                AppConfigUtil.setManuallyLocation(true);
                AppConfigUtil.setCityName(place.getName());
                AppConfigUtil.setCityCode(place.getArea_id());
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.btnCancel:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.llRoot:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
