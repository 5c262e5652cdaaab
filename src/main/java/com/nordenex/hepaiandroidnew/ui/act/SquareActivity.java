package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host of the square's (topics, clubs, interests) fragments: as ContainerActivity, it shows the
 * fragment class named in "FRG_NAME" with the "FRG_BUNDLE" arguments.
 */
public class SquareActivity extends ContainerActivity {

    public static void start(Context context, String fragmentName) {
        startWithBundle(context, fragmentName, null);
    }

    public static void startWithBundle(Context context, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(context, SquareActivity.class);
        intent.putExtra("FRG_NAME", fragmentName);
        if (bundle != null) {
            intent.putExtra("FRG_BUNDLE", bundle);
        }
        context.startActivity(intent);
    }
}
