/*
 * Loads a remote image through ImageLoader3 and passes each bitmap through
 * RoundedCornersTransform, which blurs it with BlurHelper and paints the blur into a rounded
 * rectangle. loadImage uses a 3 dp corner and the default blur, while loadBackground and
 * loadBlurredImage use square corners with a stronger, darkened blur. When a load finishes,
 * setDirectly decides whether the drawable is applied to the view or only stored in its tag for
 * the caller to use later. Each loader returns without loading when the context, the target view
 * or the url is missing.
 */
package unnamed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nordenex.hepaiandroid.R;

public class BlurImageLoader {

    public static void loadImage(final Context context, String url, final ImageView imageView,
                                 final boolean setDirectly) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The placeholder shows until the async load calls back. With setDirectly false it stays,
        // because the result only goes into the tag.
        imageView.setImageResource(R.drawable.blue_btn_img_border_small_corners_normal);
        // The one-argument transform uses a 3 dp corner. No blur settings are passed, so
        // roundCorners builds and applies its default blur.
        ImageLoader3.with(context)
                .load(url)
                .transform(new RoundedCornersTransform(context))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, ImageTransition<? super GlideDrawable> glideAnimation) {
                        if (setDirectly) {
                            imageView.setImageDrawable(resource);
                        } else {
                            imageView.setTag(resource);
                        }
                    }
                });
    }


    public static void loadBackground(final Context context, String url,
                                      final CollapsingToolbarLayout toolbarLayout, final boolean setDirectly) {
        if (context == null || toolbarLayout == null || TextUtils.isEmpty(url)) {
            return;
        }
        BlurParams config = new BlurParams();
        // These blur settings match loadBlurredImage: radius 12, scale 3 and a black color at
        // alpha 33 of 255. They reach BlurHelper through the transform.
        config.radius = 12;
        config.scale = 3;
        config.color = Color.argb(33, 0, 0, 0);
        // A corner radius of 0 dp keeps the toolbar background square while still blurring it.
        ImageLoader3.with(context)
                .load(url)
                .transform(new RoundedCornersTransform(context, 0, config))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, ImageTransition<? super GlideDrawable> glideAnimation) {
                        if (setDirectly) {
                            // View.setBackground exists only from API 16, so older versions need
                            // setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                toolbarLayout.setBackground(resource);
                            } else {
                                toolbarLayout.setBackgroundDrawable(resource);
                            }
                        } else {
                            toolbarLayout.setTag(resource);
                        }
                    }
                });
    }


    /**
     * Uses the same blur as loadBackground, but the result goes to an ImageView instead of a
     * toolbar background.
     */
    public static void loadBlurredImage(final Context context, String url, final ImageView imageView,
                                        final boolean setDirectly) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        BlurParams config = new BlurParams();
        config.radius = 12;
        config.scale = 3;
        config.color = Color.argb(33, 0, 0, 0);
        ImageLoader3.with(context)
                .load(url)
                .transform(new RoundedCornersTransform(context, 0, config))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, ImageTransition<? super GlideDrawable> glideAnimation) {
                        if (setDirectly) {
                            imageView.setImageDrawable(resource);
                        } else {
                            imageView.setTag(resource);
                        }
                    }
                });
    }

    /**
     * Blur与圆角
     */
    public static class RoundedCornersTransform extends BitmapTransformation {

        /**
         * Corner radius in pixels is the dp passed in times the system display density. For
         * example, 3 dp at density 2.0 gives 6 px.
         */
        private float radius = 0f;
        private Context context;

        /**
         * Blur settings handed to BlurHelper. This is null until roundCorners fills in defaults,
         * and its width and height are overwritten for every bitmap.
         */
        private BlurParams shadowConfig;

        public RoundedCornersTransform(Context context, int dp) {
            super(context);
            this.context = context;
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        public RoundedCornersTransform(Context context, int dp, BlurParams config) {
            super(context);
            this.context = context;
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
            this.shadowConfig = config;
        }

        public RoundedCornersTransform(Context context) {
            this(context, 3);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCorners(pool, toTransform);
        }

        private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            // Reuses a same-sized ARGB_8888 bitmap from the pool when one is available, otherwise
            // allocates a new one.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }

            // Without blur settings, a default of radius 10 and scale 1 is created. It is kept in
            // the field, so later calls on this transform reuse it.
            if (shadowConfig == null) {
                shadowConfig = new BlurParams();
                shadowConfig.radius = 10;
                shadowConfig.scale = 1;
            }
            // BlurHelper receives the source dimensions through the config on every call, because
            // one config instance serves bitmaps of different sizes.
            shadowConfig.width = source.getWidth();
            shadowConfig.height = source.getHeight();
            Bitmap blackAndWhite = BlurHelper.blur(context, source, shadowConfig);

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP extends the blurred bitmap's edge pixels past its bounds instead of tiling it.
            paint.setShader(new BitmapShader(blackAndWhite, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // The anti-aliased paint smooths the curved edges. With radius 0 this draws a plain
            // rectangle.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The cache key includes the rounded radius, so transforms with different radii are
            // cached separately.
            return getClass().getName() + Math.round(radius);
        }

    }

}
