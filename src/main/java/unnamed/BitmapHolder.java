/*
 * Keeps two bitmaps in one lazily created instance shared by every caller. The jigsaw fragment
 * puts its rendered collage in the second slot before finishing, so the caller can read it after
 * the result. clear drops both references.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapHolder {
    private static BitmapHolder instance = null;
    private Bitmap firstBitmap,secondBitmap;

    public static BitmapHolder getInstance(){
        if (instance == null){
            instance = new BitmapHolder();
        }
        return instance;
    }

    private BitmapHolder(){

    }

    public void setFirstBitmap(Bitmap firstBitmap) {
        this.firstBitmap = firstBitmap;
    }

    public Bitmap getFirstBitmap(){
        return firstBitmap;
    }

    public void setSecondBitmap(Bitmap secondBitmap) {
        this.secondBitmap = secondBitmap;
    }

    public Bitmap getSecondBitmap(){
        return secondBitmap;
    }

    public void clear(){
        firstBitmap = null;
        secondBitmap = null;
    }
}
