/*
 * Chooses thumbnail dimensions for an image from its width-to-height ratio and a rough width,
 * using four ratio bands. getScaleType uses the ratio stored by computeSize, so computeSize should
 * run first. Before that call the ratio is 0 and the scale type is FIT_CENTER.
 */
package unnamed;

import android.widget.ImageView;

public class ImageSizeHelper {
    private final static float MIN_RATIO = 0.33f;//最小比例
    private final static float UNIT_RATIO = 1.0f;//单位比例
    private final static float MAX_RATIO = 3.0f;//最大比例

    private int thumbWidth, thumbHeight;//缩略图宽高

    private float ratio;//宽高比例
    private int imageWidth, imageHeight;//图片实际宽高

    public ImageSizeHelper(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void computeSize(int roughWidth) {
        // Float division, so a zero height gives Infinity, or NaN when both are 0, rather than
        // throwing. Both values fall through to the last branch.
        ratio = imageWidth * 1.0f / imageHeight;

        // Example: roughWidth 750 gives minEdge 56 and maxEdge = unitEdge = 260. A ratio of 0.5
        // gives 130 by 260, and a ratio of 2 gives 260 by 130.
        int minEdge = roughWidth * 50 / 667;

        int maxEdge = roughWidth * 26 / 75;

        int unitEdge = roughWidth * 26 / 75;

        if (ratio <= MIN_RATIO) {
            //图片的高固定，宽为高的一半，且最小值确定
            thumbHeight = unitEdge;
            thumbWidth = Math.max(minEdge, thumbHeight / 2);
        } else if (ratio <= UNIT_RATIO) {
            //图片的高固定，宽随着高一起按一定的比例进行变化
            thumbHeight = unitEdge;
            thumbWidth = (int) Math.max(minEdge, thumbHeight * ratio * 1.0f);
        } else if (ratio <= MAX_RATIO) {
            //图片的宽固定，高随着宽一起按一定的比例进行变化
            thumbWidth = maxEdge;
            thumbHeight = (int) Math.max(minEdge, thumbWidth / ratio * 1.0f);
        } else {
            //图片的宽固定，高为宽的一半，且最小值确定
            thumbWidth = maxEdge;
            thumbHeight = Math.max(minEdge, thumbWidth / 2);
        }
    }

    public int getWidth() {
        return thumbWidth;
    }

    public int getHeight() {
        return thumbHeight;
    }

    public ImageView.ScaleType getScaleType() {
        //图片宽高比例不在1:3到3:1之间，则用centerCrop，否则使用fitCenter
        if (ratio != 0.0f && (ratio <= MIN_RATIO || ratio > MAX_RATIO)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else {
            return ImageView.ScaleType.FIT_CENTER;
        }
    }
}
