/*
 * Draws only a strip showPixel wide at its right edge, so a swipe can uncover it bit by bit.
 */
package com.nordenex.hepaiandroid.common.view.swiperecycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HideContentView extends FrameLayout {
  private int showPixel = 0;

  public HideContentView(Context context) {
    super(context);
    initView();
  }

  public HideContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public HideContentView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    // FrameLayout skips onDraw by default; this turns it on so the clip is applied.
    setWillNotDraw(false);
  }

  public void setShowPixel(int pixel) {
    // Values above the width are capped: a width of 200 and a pixel count of 300 show all 200.
    showPixel = (pixel > getWidth()? getWidth() : pixel);
    invalidate();
  }

  public int getShowPixel() {
    return showPixel;
  }

  @Override protected void onDraw(Canvas canvas) {
    canvas.clipRect(getWidth() - showPixel, 0, getWidth(), getHeight());
    super.onDraw(canvas);
  }
}
