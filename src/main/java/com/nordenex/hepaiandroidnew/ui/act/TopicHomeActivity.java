package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Host of a topic's or club's home page fragment: as ContainerActivity, it shows the fragment class
 * named in "FRG_NAME" with the "FRG_BUNDLE" arguments.
 */
public class TopicHomeActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the club, topic and topic-detail fragments draw their own title bar
        setToolbarVisibility(View.GONE);
    }

    public static void startWithBundle(Context context, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(context, TopicHomeActivity.class);
        intent.putExtra("FRG_NAME", fragmentName);
        if (bundle != null) {
            intent.putExtra("FRG_BUNDLE", bundle);
        }
        context.startActivity(intent);
    }
}
