/*
 * Reveals a hidden panel behind a row by sliding the row to the left. Child 0, a HideContentView,
 * is pinned to the right edge; child 1 is scrolled sideways while the panel's visible strip grows
 * with the same drag. A caller drives moveTo during a drag, then settle to animate fully open or
 * closed. openAnimated and closeAnimated start from the current scroll and strip, and the
 * animating flag marks a run in progress. openThenClose shows the panel and closes it again half a
 * second after the opening ends.
 */
package com.nordenex.hepaiandroid.common.view.swiperecycleview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class SwipeView extends FrameLayout {
  private static final int ANIMATION_DURATION = 200; // ms

  private HideContentView hiddenContent;
  private View contentView;

  /**
   * Set when an animation starts and cleared only in its end callback.
   */
  boolean animating;

  /**
   * Read when the opening animation ends; openThenClose sets it right after starting that
   * animation, before the end callback can run.
   */
  private boolean pendingClose;

  public SwipeView(Context context) {
    super(context);
  }

  public SwipeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwipeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    hiddenContent = (HideContentView) getChildAt(0);
    contentView = getChildAt(1);
  }

  /**
   * The content fills the row and moves by its scroll offset, not by layout.
   */
  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    hiddenContent.layout(
        r - hiddenContent.getMeasuredWidth(),
        0,
        r,
        hiddenContent.getMeasuredHeight());

    contentView.layout(0,
        0,
        r,
        contentView.getMeasuredHeight());
  }

  /**
   * A negative distance closes. Beyond the hidden width the content resists: width 200 and dist
   * 300 give overshoot 100 and scroll 200 + 100·(1 − 1/3) = 266.
   */
  public void moveTo(int dist) {
    if (dist < 0) {
      contentView.scrollTo(0, 0);
      hiddenContent.setShowPixel(0);
    } else {
      int hiddenContentWidth = hiddenContent.getWidth();
      if (dist > hiddenContentWidth)  {
        float overshoot = dist - hiddenContentWidth;
        contentView.scrollTo((int) (hiddenContentWidth + overshoot * (1- (overshoot/dist))), 0); // elasticity
      } else {
        contentView.scrollTo(dist, 0);
      }
      hiddenContent.setShowPixel(dist);
    }
  }

  public void reset() {
    contentView.scrollTo(0, 0);
    hiddenContent.setShowPixel(0);
  }

  public boolean isAnimating() {
    return animating;
  }

  void openAnimated() {
    final int hiddenContentWidth = hiddenContent.getWidth();
    // Offsets are measured from the fully open position and shrink to zero: width 200 and scroll
    // 266 give 66, so at fraction 0.5 the scroll is 233; a half-open scroll of 100 gives −100 and
    // rises to 200.
    final int scrollOffset = contentView.getScrollX() - hiddenContentWidth;
    final int showPixelOffset = hiddenContent.getShowPixel()- hiddenContentWidth;

    // The animated value is not used; only the animated fraction drives the update.
    final ValueAnimator a = ValueAnimator.ofFloat(0);

    a.setDuration(ANIMATION_DURATION);
    a.setInterpolator(new DecelerateInterpolator());
    a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        contentView.scrollTo(hiddenContentWidth + (int) (scrollOffset * (1 - fraction)), 0);
        hiddenContent.setShowPixel(hiddenContentWidth + (int) (showPixelOffset * (1 - fraction)));
      }
    });

    a.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        // The end snaps to exactly the open position, dropping any rounding left by the int casts.
        contentView.scrollTo(hiddenContentWidth, 0);
        animating = false;
        if (pendingClose) {
          pendingClose = false;
          // The close starts 500 ms later.
          contentView.postDelayed(new Runnable() {
            @Override public void run() {
              closeAnimated();
            }
          }, 500);
        }
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });

    a.start();
    animating = true;
  }

  public void closeAnimated() {
    // Both the scroll and the strip scale down to zero from where they are now.
    final int showPixel = hiddenContent.getShowPixel();
    final int currentScrollX = contentView.getScrollX();

    final ValueAnimator a = ValueAnimator.ofFloat(0);

    a.setDuration(ANIMATION_DURATION);
    a.setInterpolator(new DecelerateInterpolator());
    a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        contentView.scrollTo((int) (currentScrollX * (1 - fraction)), 0);
        hiddenContent.setShowPixel((int) (showPixel * (1 - fraction)));
      }
    });

    a.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        contentView.scrollTo(0, 0);
        hiddenContent.setShowPixel(0);
        animating = false;
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });

    a.start();
    animating = true;
  }

  public boolean isBeyondHidden(int ex) {
    // True when the x coordinate, in this view's space, lies right of the panel's left edge.
    return ex > hiddenContent.getLeft();
  }

  public boolean settle() {
    boolean openned = false;
    // A width of 200 gives a threshold of 66 by integer division: a strip of 65 closes and 66
    // opens; the result tells whether it opened.
    if (hiddenContent.getShowPixel() < hiddenContent.getWidth() / 3) {
      closeAnimated();
    } else {
      openAnimated();
      openned = true;
    }
    return openned;
  }

  public void openThenClose() {
    openAnimated();
    pendingClose = true;
  }
}
