/*
 * Draws an emoji drawable inside text, scaled to 1.3 times the given size with its aspect ratio
 * kept. It is either aligned to the line bottom or centered vertically.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

class EmojiSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resId;
    private final int size;
    private int scaledWidth;
    private int scaledHeight;
    private int baselineOffset;
    private WeakReference<Drawable> drawableRef;
    private Drawable drawable;
    private final int spacing;

    public EmojiSpan(Context context, int resId, int symbolSize, int alignment, int spacing) {
        super(alignment);
        this.context = context;
        this.resId = resId;
        this.size = symbolSize;
        this.scaledHeight = symbolSize;
        this.scaledWidth = symbolSize;
        this.spacing = spacing;
    }

    @Override
    public Drawable getDrawable() {
        // The drawable is loaded once. If loading throws, it stays null and the next call tries
        // again.
        if (this.drawable == null) {
            try {
                this.drawable = this.context.getResources().getDrawable(this.resId);
                // For example, size 40 gives a height of 52, and a 64x48 drawable then gets a
                // width of 52*64/48 = 69. The span's layout size comes from these bounds.
                this.scaledHeight = (int) ((float)this.size * 1.3F);
                this.scaledWidth = this.scaledHeight * this.drawable.getIntrinsicWidth() / this.drawable.getIntrinsicHeight();
                this.drawable.setBounds(0, 0, this.scaledWidth, this.scaledHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this.drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = this.getCachedDrawable();
        canvas.save();
        // Default placement puts the drawable's bottom on the line's bottom.
        int transY = bottom - drawable.getBounds().bottom;
        // ALIGN_BASELINE centers the drawable vertically within the line
        if (this.mVerticalAlignment == ALIGN_BASELINE) {
            transY = (bottom - top) / 2 + top - (drawable.getBounds().bottom - drawable.getBounds().top) / 2 - this.baselineOffset;
        }

        canvas.translate(x, (float)transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        if (this.drawableRef == null || this.drawableRef.get() == null) {
            this.drawableRef = new WeakReference<>(this.getDrawable());
        }

        return this.drawableRef.get();
    }
}
