/*
 * Shows the two sides of a two-option vote, either as two text tiles or as two images, side by
 * side in a strip whose height is 4/11 of its width. setupData rebuilds the children from the
 * item's vote info. In the image case it also fills photoInfos with one PhotoInfo per side and
 * creates pre-draw listeners that copy each image's current info into its PhotoInfo before every
 * frame. Those listeners live on the window's tree observer, so they are added and removed as the
 * view attaches and detaches, and getPhotoViewList exposes the list they keep up to date.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;

import java.util.ArrayList;

import unnamed.ImageLoader2;
import unnamed.ObjectUtils;

public class VoteOptionsView extends ViewGroup {

    /**
     * Child views from the last setupData; only the pair that matches the vote type is current.
     */
    private TextView rightText, leftText;
    private PhotoImageView rightImage, leftImage;
    private DynamicListItemRespEntity item;
    /**
     * Left then right PhotoInfo for the image case, returned live by getPhotoViewList.
     */
    private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Set as a pair in the image case and null otherwise, so checking the left one stands for
     * both.
     */
    private ViewTreeObserver.OnPreDrawListener leftPreDrawListener, rightPreDrawListener;

    public VoteOptionsView(Context context) {
        this(context, null);
    }

    public VoteOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the default measure first so getMeasuredWidth holds the width the parent granted;
        // with fewer than two children that default size is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() >= 2) {
            int width = getMeasuredWidth();
            // Height follows the width only and ignores heightMeasureSpec: a width of 1100 px
            // gives a height of 400.
            int height = width * 4 / 11;
            // Each child gets half of what remains after a 6 dp gap: at density 3, (1100 - 18) / 2
            // = 541 px.
            int w = (int) (width - 6 * getResources().getDisplayMetrics().density) / 2;
            View left = getChildAt(0);
            View right = getChildAt(1);
            // Both children are measured EXACTLY, overriding any size in their layout params.
            left.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            right.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() >= 2) {
            View left = getChildAt(0);
            View right = getChildAt(1);
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // The left child is pinned to the left edge and the right child to the right edge; in
            // the example the right one starts at 1100 - 541 = 559, leaving the 18 px gap.
            left.layout(0, 0, left.getMeasuredWidth(), h);
            right.layout(w - right.getMeasuredWidth(), 0, w, h);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-adds the listeners that were removed on detach, so a view that returns to a window
        // keeps updating its photo infos.
        if (leftPreDrawListener != null) {
            getViewTreeObserver().addOnPreDrawListener(leftPreDrawListener);
            getViewTreeObserver().addOnPreDrawListener(rightPreDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (leftPreDrawListener != null) {
            // Removed before super so that getViewTreeObserver still returns the window's observer
            // the listeners were added to.
            getViewTreeObserver().removeOnPreDrawListener(leftPreDrawListener);
            getViewTreeObserver().removeOnPreDrawListener(rightPreDrawListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setupData(DynamicListItemRespEntity data) {
        // data must be non-null; a null vote info leaves the current children and listeners
        // untouched.
        final VoteInfoRespEntity entity = data.getVoteInfo();
        if (!ObjectUtils.isNull(entity)) {
            item = data;
            // The listeners sit on the window's observer only while this view is attached (see
            // onAttachedToWindow), so the old images' own observers cannot remove them.
            if (leftPreDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(leftPreDrawListener);
                getViewTreeObserver().removeOnPreDrawListener(rightPreDrawListener);
                leftPreDrawListener = null;
                rightPreDrawListener = null;
            }
            // Old children are dropped before the new pair is added, keeping left and right at
            // child indexes 0 and 1, which onMeasure and onLayout rely on.
            removeAllViews();
            // Type 1 shows two text options, any other type shows two images
            if (1 == entity.getType()) {
                // Text tiles show white 14 dp centered text on a colored background, with 24 dp
                // horizontal padding.
                rightText = new TextView(getContext());
                leftText = new TextView(getContext());
                rightText.setBackgroundColor(getResources().getColor(R.color.color_ffa200));
                leftText.setBackgroundColor(getResources().getColor(R.color.color_ffa200));
                leftText.setGravity(Gravity.CENTER);
                rightText.setGravity(Gravity.CENTER);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                leftText.setTextColor(Color.WHITE);
                rightText.setTextColor(Color.WHITE);
                leftText.setText(entity.getLeftContent());
                rightText.setText(entity.getRightContent());
                int padding = (int) (24 * getResources().getDisplayMetrics().density);
                rightText.setPadding(padding, 0, padding, 0);
                leftText.setPadding(padding, 0, padding, 0);
                addView(leftText);
                addView(rightText);
            } else {
                // Clearing keeps the list at exactly two entries, one for each new image.
                photoInfos.clear();
                leftImage = new PhotoImageView(getContext());
                rightImage = new PhotoImageView(getContext());
                leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
                rightImage.setScaleType(ImageView.ScaleType.FIT_XY);
                int w = (int) (getMeasuredWidth() - 6 * getResources().getDisplayMetrics().density) / 2;
                int h = w * 3 / 4;
                LayoutParams lp = new LayoutParams(w, h);
                addView(leftImage, lp);
                addView(rightImage, lp);

                final PhotoInfo leftInfo = new PhotoInfo();
                final ImageInfo leftImageInfo = new ImageInfo();
                // The thumbnail URL is the content URL with the "!S3" suffix, and the origin URL
                // is the content itself; the aspect ratio is fixed at 1 and the description is
                // empty.
                leftImageInfo.setThumbUrl(entity.getLeftContent() + "!S3");
                leftImageInfo.setOriginUrl(entity.getLeftContent());
                leftImageInfo.setDescription("");
                leftImageInfo.setAspectRatio(1f);
                leftInfo.setImageInfo(leftImageInfo);
                photoInfos.add(leftInfo);
                leftImage.setUrl(entity.getLeftContent());
                // Before each frame, copies the left image's current info into leftInfo; returning
                // true lets the draw go ahead.
                leftPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        leftInfo.setInfo(leftImage.getInfo());
                        return true;
                    }
                };

                final PhotoInfo rightInfo = new PhotoInfo();
                final ImageInfo rightImageInfo = new ImageInfo();
                // Built the same way as the left side, from the right content.
                rightImageInfo.setThumbUrl(entity.getRightContent() + "!S3");
                rightImageInfo.setOriginUrl(entity.getRightContent());
                rightImageInfo.setDescription("");
                rightImageInfo.setAspectRatio(1f);
                rightInfo.setImageInfo(rightImageInfo);
                photoInfos.add(rightInfo);
                rightPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        rightInfo.setInfo(rightImage.getInfo());
                        return true;
                    }
                };
                // If the view is already attached, onAttachedToWindow will not run again for these
                // new listeners, so they are added here; otherwise attaching adds them.
                if (isAttachedToWindow()) {
                    getViewTreeObserver().addOnPreDrawListener(leftPreDrawListener);
                    getViewTreeObserver().addOnPreDrawListener(rightPreDrawListener);
                }
                rightImage.setUrl(entity.getRightContent());
                leftImage.setBackgroundColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
                rightImage.setBackgroundColor(getResources().getColor(com.nordenex.base.R.color.color_989898));

                // Both sides are loaded into their image views with ImageLoader2, after each
                // view's setUrl call.
                ImageLoader2.display(getContext(), ImageLoader2.wrap(entity.getLeftContent()), leftImage);
                ImageLoader2.display(getContext(), ImageLoader2.wrap(entity.getRightContent()), rightImage);
            }
        }
    }

    /**
     * Returns the same list object, not a copy; its entries change as the pre-draw listeners run,
     * and the list is cleared at the next image setup.
     */
    public ArrayList<PhotoInfo> getPhotoViewList() {
        return photoInfos;
    }
}
