/*
 * Shows a sticker's text, with sender and receiver filled in, in a full-width popup that floats
 * above a pressed view. The constructor builds the popup once through setupLayout; show reuses it,
 * replacing the text each time and placing it by an estimated text height. dismiss hides it only
 * while it is showing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenex.imsdk.uikit.module.emoji.Sticker;
import com.nordenex.libimsdk.R;

public class StickerPreviewPopup {

    private Context context;

    private PopupWindow popupWindow;

    private TextView textView;

    public StickerPreviewPopup(Context context) {
        this.context = context;
        setupLayout();
    }

    private void setupLayout() {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_motion_preview));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        int padding = DensityUtil.dip2px(context, 8F);
        textView.setPadding(padding, padding, padding, padding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(context, 15F);
        params.gravity = Gravity.CENTER;
        params.setMargins(margin, 0, margin, 0);
        textView.setLayoutParams(params);

        rootView.addView(textView);

        popupWindow = new PopupWindow(context);
        // The popup spans the screen width so the centred text view, with its 15dp side margins,
        // wraps against the screen edges.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent popup background, so only the text view's own background shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.setContentView(rootView);
    }

    public void show(View anchor, String sender, String receiver, Sticker sticker) {
        // The displayed text carries HTML font tags, while the width below is measured on the
        // untagged version so markup does not add to it.
        textView.setText(Html.fromHtml(StickerManager3.replaceSenderReceiver(sticker.getContent(), sender, receiver)));

        Paint paint = textView.getPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float lineHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        //文字宽度
        float textWidth = paint.measureText(StickerManager3.replaceSenderReceiverRaw(sticker.getContent(), sender, receiver));
        //屏幕宽度
        int screenWidth = DensityUtil.getScreenWidth(context);
        //文字所占行数
        int lineCount = (int) (textWidth / (screenWidth - DensityUtil.dip2px(context, 30F))) + 1;

        View parent = anchor;
        //记录View的位置
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // With NO_GRAVITY the y offset is measured from the top of the screen, so the popup sits
        // above the anchor's top by the bdp_40 dimension plus the estimated text height.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, (int) (location[1] - context.getResources().getDimensionPixelOffset(R.dimen.bdp_40) - lineCount * lineHeight));
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
