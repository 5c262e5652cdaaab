package com.obrania.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker the user drags over the live picture: it follows the finger (by its margins in the
 * parent), reports each move and the drop position, and a drop on the delete view resets it.
 */
public class DragView extends FrameLayout {

    public interface OnStickerScrollListener {
        void onStickerMove(float x, float y);

        void onStickerDrop(float x, float y);

        void onStickerReset();
    }

    private OnStickerScrollListener listener;
    private View deleteView;
    private float lastX;
    private float lastY;
    private ImageView stickerImage;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveListener(OnStickerScrollListener listener) {
        this.listener = listener;
    }

    /** A drop over this view resets the sticker. */
    public void setDeleteView(View deleteView) {
        this.deleteView = deleteView;
    }

    /** Shows the picture as the sticker and makes the sticker visible. */
    public void setStickerBitmap(Bitmap bitmap) {
        setStickerBitmapOnly(bitmap);
        setVisibility(VISIBLE);
    }

    /** Sets the sticker's picture, leaving its visibility and position as they are. */
    public void setStickerBitmapOnly(Bitmap bitmap) {
        if (stickerImage == null) {
            stickerImage = new ImageView(getContext());
            addView(stickerImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        stickerImage.setImageBitmap(bitmap);
    }

    /** Places the sticker at the given left and top margins in its parent and shows it. */
    public void moveTo(int left, int top) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            params.leftMargin = left;
            params.topMargin = top;
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
    }

    /** Removes the sticker's picture. */
    public void reset() {
        if (stickerImage != null) {
            stickerImage.setImageDrawable(null);
        }
    }

    public int getStickerWidth() {
        if (getMeasuredWidth() == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        return getMeasuredWidth();
    }

    public int getStickerHeight() {
        if (getMeasuredHeight() == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        return getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    params.leftMargin += (int) (event.getRawX() - lastX);
                    params.topMargin += (int) (event.getRawY() - lastY);
                    setLayoutParams(params);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (listener != null) {
                    listener.onStickerMove(getLeft(), getTop());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (isOverDeleteView(event)) {
                        listener.onStickerReset();
                    } else {
                        listener.onStickerDrop(getLeft(), getTop());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isOverDeleteView(MotionEvent event) {
        if (deleteView == null || deleteView.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        deleteView.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
