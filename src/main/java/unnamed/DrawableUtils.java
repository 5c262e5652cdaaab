/*
 * Loads drawables with explicit bounds and wraps bitmaps in RoundedBitmapDrawable2 to draw them
 * with rounded corners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    public static Drawable loadDrawable(Context context, int resId, float widthRes, float heightRes) {
        Drawable center = null;
        // A non-positive id or any failure while loading returns null instead of throwing.
        if (resId > 0)
            try {

                Drawable drawable = context.getResources().getDrawable(resId);
                center = setBoundsSize(drawable, widthRes, heightRes);


            } catch (Exception e) {

            }
        return center;
    }


    public static Drawable setBoundsSize(Drawable d, float width, float height){
        if(d!=null){

            // Any negative or NaN size falls back to the drawable's minimum size, e.g. -1 with a
            // 48-pixel minimum gives 48; float sizes are truncated by the int cast.
            float boundsWidth = !(width >= 0) ? d.getMinimumWidth() : width;
            float boundsHeight = !(height >= 0) ? d.getMinimumHeight() : height;

            d.setBounds(0, 0, (int)boundsWidth, (int)boundsHeight);
        }
        return d;
    }

    public static Drawable toRoundedDrawable(Context context, Drawable drawable,float radius){
        // Only a BitmapDrawable input works here; other Drawable types throw ClassCastException.
        return new RoundedBitmapDrawable2(((BitmapDrawable)drawable).getBitmap(),radius);
    }

    public static Drawable toRoundedDrawable(Context context, Bitmap bitmap, float radius){
        Drawable drawable = BitmapUtils.toDrawable(bitmap,-1.0F);
        return toRoundedDrawable(context,drawable,radius);
    }





}
