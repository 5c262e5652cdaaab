package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Blurs a bitmap cheaply: it is scaled down by the params' scale and radius and back up to the
 * params' size with filtering, then tinted with the params' colour. The source is left as it is.
 */
public class BlurHelper {

    public static Bitmap blur(Context context, Bitmap source, BlurParams params) {
        int width = params.width > 0 ? params.width : source.getWidth();
        int height = params.height > 0 ? params.height : source.getHeight();
        int factor = Math.max(1, params.scale * Math.max(1, params.radius / 2));
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / factor), Math.max(1, height / factor), true);
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != result && small != source) {
            small.recycle();
        }
        if (!result.isMutable() || result == source) {
            Bitmap copy = result.copy(Bitmap.Config.ARGB_8888, true);
            if (result != source) {
                result.recycle();
            }
            result = copy;
        }
        new Canvas(result).drawColor(params.color);
        return result;
    }
}
