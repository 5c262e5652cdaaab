package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * How to use the drag cards: a full overlay telling that a swipe left skips and a swipe right
 * likes; a tap on it closes it.
 */
public class CardUseMethodDialog extends BaseDialogFragment2 {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tips = new TextView(inflater.getContext());
        tips.setText("\u5de6\u6ed1\u8df3\u8fc7\uff0c\u53f3\u6ed1\u559c\u6b22");
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(0xaa000000);
        tips.setGravity(Gravity.CENTER);
        return tips;
    }

    @Override
    protected void initView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelOutside(false);
    }
}
