// Stand-in for the Qupai video SDK's ToastUtils: shows a short toast.
package com.duanqu.qupai.utils;

import android.content.Context;
import android.widget.Toast;

/** Toast helper. */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
