/*
 * Picks the first screen at launch. If the stored first_time flag is set it opens the guide;
 * otherwise it opens login when no user session is logged in, and the main screen when one is.
 */
package com.nordenex.hepaiandroid.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nordenex.hepaiandroid.account.LoginActivity;

import unnamed.PrefUtils;
import unnamed.UserSession;

/**
 * 应用入口，根据状态跳转到引导页、登录页或主界面
 *
 */
public class AppActivity extends AppCompatActivity {

    private final String tag = AppActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean firstTime = PrefUtils.get("first_time", "first_time", Boolean.valueOf(true));
        if (firstTime) {
            // 第一次直接到引导页
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            if (!UserSession.getInstance().isLoggedIn()) { // 没有登录过，直接用户登录|注册的界面
                startActivity(new Intent(this, LoginActivity.class));
            } else { // 登录过直接到展示主界面
                startActivity(new Intent(this, MainActivity.class));
            }
        }

        // Runs after whichever branch was taken, so this router leaves the back stack and Back
        // from the next screen does not land here.
        AppActivity.this.finish();
    }
}
