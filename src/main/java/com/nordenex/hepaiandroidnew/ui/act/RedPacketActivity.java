package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host of the red packet fragments (send, list, record, detail): as ContainerActivity, it shows
 * the fragment class named in "FRG_NAME" with the "FRG_BUNDLE" arguments.
 */
public class RedPacketActivity extends ContainerActivity {

    public static void startWithBundle(Context context, Class fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, RedPacketActivity.class);
        intent.putExtra("FRG_NAME", fragmentClass.getName());
        if (bundle != null) {
            intent.putExtra("FRG_BUNDLE", bundle);
        }
        context.startActivity(intent);
    }
}
