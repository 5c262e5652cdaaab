package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordenex.base.R;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

public class RedPacketLoadingActivity extends BaseActivity {

    /**
     * The fragment is passed by its class name and rebuilt in onCreate, with extras forwarded as
     * its arguments.
     */
    public static void start(Context context, Class fragment, Bundle extras) {
        Intent starter = new Intent(context, RedPacketLoadingActivity.class);
        starter.putExtra("FRG_NAME", fragment.getName());
        starter.putExtra("FRG_BUNDLE", extras);
        context.startActivity(starter);
    }


    /**
     * Fragments passed through start are placed into this container.
     */
    @Override
    protected int getContainerId() {
        return R.id.frl_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.nordenex.hepaiandroid.R.layout.activity_red_packet_loading);
        Intent intent = getIntent();
        String frgName = intent.getStringExtra("FRG_NAME");
        Bundle frgBundle = intent.getBundleExtra("FRG_BUNDLE");
        // Starting without a fragment name fails at once, because there is nothing to show.
        if(TextUtils.isEmpty(frgName)) throw new IllegalArgumentException("fragment name is empty!");
        showFragment(frgName, frgBundle);
    }
}
