/*
 * Shows a larger image variant whose request suffix and measured shape depend only on whether the
 * width-to-height ratio is above 1, with a separate suffix for GIF URLs. setImageUrl stores the
 * raw URL and setCoverPicPr derives the suffixed one from it, so the URL must be set first.
 * onMeasure keeps full width in a 3:2 box for landscape ratios and makes a square at 78% width
 * otherwise. onDraw overlays a GIF tag, plus a long-image tag when that flag is set.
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

public class InnerLargeImageView extends PhotoImageView {

    private String imageUrl;
    private String urlWithSuffix;
    private float coverRatio;// image width/height
    private boolean showLongImageTag = false;


    public InnerLargeImageView(Context context) {
        super(context);
        updateUrlWithSuffix();
    }

    public InnerLargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateUrlWithSuffix();
    }

    public InnerLargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateUrlWithSuffix();
    }

    /**
     * A ratio above 1 gives "!W7" and any other non-zero ratio gives "!W8"; a GIF URL replaces
     * either with "!s4". With a ratio of 0 the URL keeps whatever setImageUrl stored.
     */
    private void updateUrlWithSuffix() {
        if (coverRatio != 0) {
            if (coverRatio > 1.0f) {
                urlWithSuffix = imageUrl + "!W7";
            } else {
                urlWithSuffix = imageUrl + "!W8";
            }
            if (isGifUrl()) urlWithSuffix=imageUrl + "!s4";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Nothing is resized while the ratio is 0, so the parent's measurement stands.
        if (coverRatio != 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int newWidth, newHeight;
            if (coverRatio > 1.0f) {//wideScreen
                newWidth = width;
                // Integer arithmetic truncates: width 1000 gives height 666.
                newHeight = newWidth * 2 / 3;
                setMeasuredDimension(newWidth, newHeight);
            } else {
                // Portrait and square ratios become a square 78% as wide as the parent's measure;
                // e.g. 1000 gives 780x780.
                newWidth = (int) (width * 0.78);
                newHeight = newWidth;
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
        // Same bottom-right box as the GIF branch; when both apply, the GIF tag covers this one.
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
            float baseLineX = width - tagViewWidth / 2 - textWidth / 2F;//居中显示
            float baseLineY = height - tagViewHeight / 2 - fontMetrics.descent;//居中显示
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
     * Must follow setImageUrl, because setImageUrl discards the suffix.
     */
    public void setCoverPicPr(float coverPr) {
        coverRatio = coverPr;
        updateUrlWithSuffix();
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        urlWithSuffix = url;
    }

    public String getUrlOfSuf() {
        return urlWithSuffix;
    }

    /**
     * Matches only a lowercase "gif" after the last dot.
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
