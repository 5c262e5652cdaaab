/*
 * Shows an image whose measured size and request URL depend on its width-to-height ratio, and
 * draws corner tags for long images and GIFs. setImageUrl stores the raw URL and resets the
 * suffixed one. setCoverPicPr then derives the suffix from the ratio and the square flag, so
 * setSquare and setImageUrl must be called before it for getUrlOfSuf to reflect them. onMeasure
 * reshapes the view from the same ratio after the parent measure, and onDraw reads the long-image
 * flag that both methods set. A ratio of 0 leaves the measurement and the URL unchanged.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nordenex.base.R;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

public class InnerImageView extends PhotoImageView {

    private String imageUrl;
    private String urlWithSuffix;
    /**
     * Width divided by height. 0 means unset and turns off both the resizing and the suffix
     * choice.
     */
    private float coverRatio;
    private boolean square;
    private boolean showLongImageTag = false;

    public InnerImageView(Context context) {
        this(context, null);
    }

    public InnerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateUrlWithSuffix();
    }

    /**
     * Sorts the ratio into buckets. (1, 3] and (2/3, 1] get "!s4". Above 3 gets "!W6" when square
     * and "!AV6" otherwise. 2/3 and below gets "!AV7". The long-image tag is set above 3 and below
     * 1/3; e.g. 0.25 gives "!AV7" with the tag, and 0.5 gives "!AV7" without it.
     */
    private void updateUrlWithSuffix() {
        showLongImageTag = false;
        if (coverRatio != 0) {
            if (coverRatio > 1.0f) {
                if (square) {
                    if (coverRatio > 1.0f && coverRatio <= 3.0f) {
                        urlWithSuffix = imageUrl + "!s4";
                    } else {
                        showLongImageTag = true;
                        urlWithSuffix = imageUrl + "!W6";
                    }
                } else {
                    if (coverRatio > 1.0f && coverRatio <= 3.0f) {
                        urlWithSuffix = imageUrl + "!s4";
                    } else {
                        showLongImageTag = true;
                        urlWithSuffix = imageUrl + "!AV6";
                    }
                }
            } else {
                if (coverRatio > 0.6666666666666667f) {
                    urlWithSuffix = imageUrl + "!s4";
                } else {
                    if (coverRatio < 0.3333333333333333f) {
                        // showLongImageTag is cleared at the start of this method, so the tag
                        // follows the current ratio.
                        showLongImageTag = true;
                    }
                    urlWithSuffix = imageUrl + "!AV7";
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measured width is the base; its measured height is dropped whenever a ratio
        // is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (coverRatio != 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int newWidth,newHeight;
            // Square views keep full width, so width 1000 at ratio 2 gives 1000x500, and any ratio
            // above 3 also gives 1000x500. Other views use 84% width, so ratio 2 gives 840x420 and
            // ratios above 3 give 840x630.
            if (coverRatio > 1.0f) {//wideScreen
                if (square){
                    if (coverRatio > 1.0f && coverRatio <= 3.0f) {
                        newWidth = width;
                        newHeight = (int) (width / coverRatio);
                    } else {
                        showLongImageTag = true;
                        newWidth = width;
                        newHeight =(int)(width*0.5);
                    }
                } else {
                    if (coverRatio > 1.0f && coverRatio <= 3.0f) {
                        newWidth =(int) (width*0.84);
                        newHeight = (int) (newWidth / coverRatio);
                    } else {
                        showLongImageTag = true;
                        newWidth =(int) (width*0.84);
                        newHeight =(int)(newWidth*0.75);
                    }
                }

                // setMeasuredDimension takes sizes rather than specs, so the plain sizes are
                // stored.
                setMeasuredDimension(newWidth, newHeight);
            } else {
                // Portrait uses 78% width. Ratios above 2/3 keep the image's shape, e.g. width
                // 1000 at 0.75 gives 780x1040. Ratios of 2/3 and below are held to a height of
                // 780/0.78, about 1000.
                newWidth = (int) (width * 0.78);
                if (coverRatio > 0.6666666666666667f) {//一般竖图
                    newHeight = (int) (newWidth / coverRatio);
                } else {//特长竖图
                    if (coverRatio < 0.3333333333333333f) {
                        showLongImageTag = true;
                        newHeight = (int) (newWidth / 0.78);
                    } else {
                        newHeight = (int) (newWidth / 0.78);
                    }
                }

                setMeasuredDimension(newWidth, newHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A translucent black box of bdp_30 by bdp_22 in the bottom-right corner with centred
        // white text. The GIF tag uses the same box, so when both apply it is drawn over this one.
        if (showLongImageTag) {
            int tagViewWidth = getContext().getResources().getDimensionPixelSize(R.dimen.bdp_30);
            int tagViewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.bdp_22);
            int height = getHeight();
            int width = getWidth();
            Paint tagPaint = new Paint();
            tagPaint.setColor(0x66000000);
            tagPaint.setAntiAlias(true);
            canvas.drawRect(width - tagViewWidth, height - tagViewHeight, width, height, tagPaint);

            TextPaint textPaint = new TextPaint();
            textPaint.setColor(0xffffffff);
            textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_10));
            float textWidth = textPaint.measureText("长图");
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The tag's horizontal centre minus half the text width; tagViewWidth / 2 is integer
            // division.
            float baseLineX = width - tagViewWidth / 2 - textWidth / 2F;//居中显示
            float baseLineY = height - tagViewHeight / 2 - fontMetrics.descent;//居中显示
            // Adding half the text height to a baseline placed one descent above the tag's centre
            // centres the glyphs vertically.
            canvas.drawText("长图", baseLineX, baseLineY + (fontMetrics.descent - fontMetrics.ascent) / 2F, textPaint);
        }
        if (isGifUrl()) {
            int tagViewWidth = getContext().getResources().getDimensionPixelSize(R.dimen.bdp_30);
            int tagViewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.bdp_22);
            int height = getHeight();
            int width = getWidth();
            Paint tagPaint = new Paint();
            tagPaint.setColor(0x66000000);
            tagPaint.setAntiAlias(true);
            canvas.drawRect(width - tagViewWidth, height - tagViewHeight, width, height, tagPaint);

            TextPaint textPaint = new TextPaint();
            textPaint.setColor(0xffffffff);
            textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_10));
            float textWidth = textPaint.measureText("GIF");
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float baseLineX = width - tagViewWidth / 2 - textWidth / 2F;//居中显示
            float baseLineY = height - tagViewHeight / 2 - fontMetrics.descent;//居中显示
            canvas.drawText("GIF", baseLineX, baseLineY + (fontMetrics.descent - fontMetrics.ascent) / 2F, textPaint);
        }
    }

    /**
     * Recomputes the suffixed URL at once, using the current imageUrl and square flag.
     */
    public void setCoverPicPr(float coverPr) {
        coverRatio = coverPr;
        updateUrlWithSuffix();
    }

    /**
     * Resets the suffixed URL to the raw one; an earlier ratio is not applied again until
     * setCoverPicPr runs.
     */
    public void setImageUrl(String url) {
        imageUrl = url;
        urlWithSuffix = url;
    }

    public String getUrlOfSuf() {
        return urlWithSuffix;
    }

    /**
     * Affects only later setCoverPicPr calls and the next measure pass.
     */
    public void setSquare(boolean square) {
        this.square = square;
    }

    /**
     * Case-sensitive: only text after the last dot that equals "gif" counts, so "a.GIF", or a URL
     * with a query after the extension, is not matched.
     */
    private boolean isGifUrl(){
        if (!TextUtils.isEmpty(imageUrl)){
            int dotIndex = imageUrl.lastIndexOf(".");
            if (dotIndex>=0 && dotIndex<imageUrl.length())
                if (TextUtils.equals("gif",imageUrl.substring(dotIndex+1))) return true;
        }
        return false;
    }
}
