package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 显示大图的View
 */
public class BigImageView extends PhotoView {
    private BitmapRegionDecoder regionDecoder;
    private int screenWidth;
    private ArrayList<Bitmap> tiles;
    private Rect sourceRect;
    private Rect destRect;
    private Rect regionRect;
    private Paint paint;

    public BigImageView(Context context) {
        super(context);
        initFields();
    }

    public BigImageView(Context context, AttributeSet attr) {
        super(context,attr);
        initFields();
    }


    private void initFields() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        tiles = new ArrayList<>();
        sourceRect = new Rect();
        destRect = new Rect();
        regionRect = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Draws each tile into an equal horizontal band of the view. With a height of 900 and 3 tiles,
     * the bands start at 0, 300 and 600 and are each 300 tall.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (tiles) {
        int size = tiles.size();
        for (int i = 0; i < size; i++) {
            Bitmap item = tiles.get(i);

            sourceRect.left = 0;
            sourceRect.top  = 0;
            sourceRect.right = item.getWidth();
            sourceRect.bottom = item.getHeight();

            destRect.left = 0;
            destRect.top = getHeight() * i / size;
            destRect.right = getWidth();
            // Integer division can leave a few pixels at the bottom undrawn when the height does
            // not divide evenly.
            destRect.bottom = destRect.top + getHeight() / size;

            canvas.drawBitmap(item,sourceRect,destRect,paint);
        }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        final Bitmap image = bitmap;
        if(image != null) {
            // Scales the view to the screen width and keeps the aspect ratio. A 1000x3000 image on
            // a 1080 px screen gives a height of 3240.
            float hv = (float) image.getHeight() / image.getWidth();
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = screenWidth;
            lp.height = (int) (hv * screenWidth);
            setLayoutParams(lp);
        }

        // The image is decoded on a background thread so the UI thread does not block, and
        // postInvalidate is then used to redraw from that thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    int splits = (image.getHeight() + TextureLimit.getMaxSize() - 1) / TextureLimit.getMaxSize();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // The bitmap is re-encoded to PNG so that BitmapRegionDecoder has a stream to
                    // read regions from.
                    image.compress(Bitmap.CompressFormat.PNG,100,os);
                    ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
                    if (regionDecoder != null) {
                        regionDecoder.recycle();
                    }
                    regionDecoder = BitmapRegionDecoder.newInstance(is,true);
                    ArrayList<Bitmap> newTiles = new ArrayList<>();
                    for(int i = 0; i < splits; i++){
                        regionRect.left = 0;
                        // Each region covers height/splits rows, and tiles are appended in
                        // top-to-bottom order to match the bands drawn in onDraw.
                        regionRect.top = image.getHeight() * i / splits;
                        regionRect.right = image.getWidth();
                        regionRect.bottom = regionRect.top + image.getHeight() / splits;
                        Bitmap bit = regionDecoder.decodeRegion(regionRect,null);
                        newTiles.add(bit);
                    }
                    synchronized (tiles) {
                        tiles.clear();
                        tiles.addAll(newTiles);
                    }

                    postInvalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * Holds the largest texture size to use, read once when the class loads.
     */
    public static class TextureLimit {

        private static final int DEFAULT_MAX_SIZE = 2048;
        private static int maxSize=0;
        static {
            int[] maxTextureSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
            // The value is never below 2048, even when the GL query returns 0 or a smaller value.
            maxSize = Math.max(maxTextureSize[0], DEFAULT_MAX_SIZE);
        }

        public static int getMaxSize() {
            return maxSize;
        }
    }

}
