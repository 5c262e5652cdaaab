/*
 * Hosts an audio/video call screen and keeps the display awake while it lives. Both start methods
 * pass a bundle under avchat_bundle, which onCreate hands unchanged to AVChatFragment through
 * navigate. The data variant also sets in_calling and carries the incoming call data. The wake
 * lock taken in onCreate is released in onDestroy, and the back button does nothing.
 */
package com.nordenex.hepaiandroidnew.im.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import unnamed.AVChatFragment;
import unnamed.ObjectUtils;

public class AVChatActivity extends BaseActivity {

    public static final String CLASS_NAME = AVChatActivity.class.getName();

    public static void start(Context context, AVChatData data) {
        Intent intent = new Intent(context, AVChatActivity.class);
        // NEW_TASK lets this run from a non-Activity context such as a service or receiver;
        // without it startActivity throws there.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("in_calling", true);
        bundle.putSerializable("incoming_avchat_data", data);
        intent.putExtra("avchat_bundle", bundle);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra("avchat_bundle", new Bundle());
        context.startActivity(intent);
    }

    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PowerManager pm_wake = (PowerManager) getSystemService(POWER_SERVICE);

        if (ObjectUtils.isNotNull(pm_wake)) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and SCREEN_DIM
            // keeps it at least dimly lit. It is acquired with no timeout, so only onDestroy ends
            // it.
            wakeLock = pm_wake.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "target");
            if (ObjectUtils.isNotNull(wakeLock))
                wakeLock.acquire();
        }

        setContentView(R.layout.activity_fragment_container);
        navigate(AVChatFragment.class.getName(), getIntent().getBundleExtra("avchat_bundle"));
    }

    @Override
    public void onBackPressed() {
        // disable
    }

    @Override
    protected void onDestroy() {
        // isHeld guards against releasing a lock that is not held, which would throw.
        if (ObjectUtils.isNotNull(wakeLock) && wakeLock.isHeld())
            wakeLock.release();
        super.onDestroy();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }
}
