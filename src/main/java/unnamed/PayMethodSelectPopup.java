/*
 * Builds one clickable text row per offered method and reports the tapped row's method to the
 * listener. The popup does not dismiss itself. setData rebuilds all rows on each call, and
 * methodName also supplies the label that the pay popup shows.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;

/**
 * List of the pay methods offered for an order; a tap on one reports it to the listener.
 */
public class PayMethodSelectPopup extends PopupWindow {

    public interface OnMethodSelectedListener {
        void onMethodSelected(int payType, PayMethodEntity payMethod);
    }

    private FragmentActivity activity;
    private LinearLayout content;
    private OnMethodSelectedListener listener;

    public PayMethodSelectPopup(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
    }

    public void setOnMethodSelectedListener(OnMethodSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * One row per method; the selected one is marked.
     */
    public void setData(PayMethodsEntity payMethods, PayInfoRespEntity payInfo, PayMethodEntity selectedMethod) {
        // Old rows are removed first so that repeated calls don't stack duplicates. A null entity
        // or list leaves the popup empty.
        content.removeAllViews();
        if (payMethods == null || payMethods.getPayMethods() == null) {
            return;
        }
        for (final PayMethodEntity method : payMethods.getPayMethods()) {
            TextView row = new TextView(activity);
            // Selection is matched by pay type, not by object identity, so a method taken from an
            // earlier list still marks the row with the same type.
            String mark = selectedMethod != null && selectedMethod.getPayType() == method.getPayType() ? " \u2713" : "";
            row.setText(methodName(method) + mark);
            row.setPadding(30, 30, 30, 30);
            // Each row's listener captures its own final loop variable, so a tap reports that
            // row's method.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMethodSelected(method.getPayType(), method);
                    }
                }
            });
            content.addView(row);
        }
    }

    /**
     * Types 1, 2, 3 and 5 have fixed labels. Any other type falls back to its number, so type 4
     * shows as 4.
     */
    static String methodName(PayMethodEntity method) {
        switch (method.getPayType()) {
            case 1:
                return "\u652f\u4ed8\u5b9d";
            case 2:
                return "\u5fae\u4fe1\u652f\u4ed8";
            case 3:
                return "\u4f59\u989d\u652f\u4ed8";
            case 5:
                return "\u4ff1\u4e50\u90e8\u8d26\u6237";
            default:
                return String.valueOf(method.getPayType());
        }
    }
}
