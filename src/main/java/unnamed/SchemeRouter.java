package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.ui.act.SchemaActivity;

/**
 * Opens an app link (a card's or a question's schema) through SchemaActivity, which routes it.
 */
public class SchemeRouter {

    public static void open(Context context, String schema) {
        if (TextUtils.isEmpty(schema)) {
            return;
        }
        Intent intent = new Intent(context, SchemaActivity.class);
        intent.setData(Uri.parse(schema));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
