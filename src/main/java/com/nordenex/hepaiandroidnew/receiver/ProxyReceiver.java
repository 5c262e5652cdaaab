/*
 * For any broadcast it receives, it first re-broadcasts the com.nordenex.im.PUSH action and then
 * starts ProxyService, which asks ConnectionManager to reconnect.
 */
package com.nordenex.hepaiandroidnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordenex.hepaiandroidnew.service.ProxyService;

public class ProxyReceiver extends BroadcastReceiver {
    private static final String TAG = ProxyReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("com.nordenex.im.PUSH"));
        // 启动代理服务
        context.startService(new Intent(context, ProxyService.class));
    }
}
