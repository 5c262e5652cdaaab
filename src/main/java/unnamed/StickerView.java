package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A sticker on the crop view: a HighlightView drawn over the base image.
 */
public class StickerView extends HighlightView {

    public StickerView(View view, Bitmap bitmap) {
        super(view, bitmap, false);
    }

    public void initialize(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        setup(matrix, imageRect, cropRect, maintainAspectRatio);
    }

    /** An editable sticker is outlined. */
    public void setEditable(boolean editable) {
        setFocus(editable);
    }
}
