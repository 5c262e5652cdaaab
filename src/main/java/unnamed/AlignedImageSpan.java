/*
 * An ImageSpan that draws its drawable with the drawable's bottom on the line's bottom, and lifts
 * it by the font descent under baseline alignment when the text holds a letter or digit.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignedImageSpan extends ImageSpan {


    public AlignedImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // save and restore bracket the translate, so the shift does not carry over into later
        // drawing on the same canvas.
        canvas.save();
        // 计算y方向的位移
        int transY = bottom - d.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // 文本含有字母或数字时，上移字体基线到底部的距离
            int len = text.length();
            // Scans the whole text passed in, not only the start to end range of this span.
            for (int ii = 0; ii < len; ii++) {
                if (Character.isLetterOrDigit(text.charAt(ii))) {
                    transY -= paint.getFontMetricsInt().descent;
                    break;
                }
            }
        }
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

}
