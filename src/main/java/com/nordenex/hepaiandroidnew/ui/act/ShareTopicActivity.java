package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;

import unnamed.CreateDynamicTransmitFragment;

/**
 * Host of the topic share screen: as ContainerActivity, it shows the repost fragment with the
 * topic as the item to share (TRANSMIT_TYPE 10, TOPIC_TRANSMIT).
 */
public class ShareTopicActivity extends ContainerActivity {

    public static void start(Context context, TopicHomeRespEntityV8.TopicInfoBean topic) {
        Bundle bundle = new Bundle();
        bundle.putInt("TRANSMIT_TYPE", 10);
        bundle.putParcelable("TOPIC_TRANSMIT", topic);
        Intent intent = new Intent(context, ShareTopicActivity.class);
        intent.putExtra("FRG_NAME", CreateDynamicTransmitFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        context.startActivity(intent);
    }
}
