/*
 * IntentService whose worker thread asks ConnectionManager to reconnect once per intent, ignoring
 * the intent's contents.
 */
package com.nordenex.hepaiandroidnew.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.ConnectionManager;

public class ProxyService extends IntentService {
    public ProxyService() {
        super("ProxyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ConnectionManager.getInstance().reconnect();
    }
}
