/*
 * Drags the top card of a DragCardsView with the finger, tilting it by its horizontal offset and
 * enlarging and lifting the second and third cards as the drag distance grows. On release the card
 * centre decides whether the card is thrown out left or right, reported as a tap, or sprung back.
 * The rest positions of all three cards are snapshotted at construction and used as targets for
 * the spring-back. During the spring-back updateRunnable reposts itself to keep the back cards in
 * step, until the animation end removes it and pins every card to its exact rest position.
 * Progress and outcomes go to FlingListener.
 */
package unnamed;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nordenex.hepaiandroid.common.view.dragcards.DragCardsView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class FlingCardListener implements View.OnTouchListener {

    private final String tag = FlingCardListener.class.getSimpleName();

    private final float firstCardX;
    private final float firstCardY;
    private final float halfCardWidth;
    /**
     * About 0.7071; getHorizontalOffset divides by it to push a swiped card out by the extra width
     * of its rotated diagonal.
     */
    private final float cos45 = (float) Math.cos(Math.toRadians(45));
    private final int containerWidth;
    private final FlingListener listener;
    private final Object dataObject;
    /**
     * Static, so shared by every instance: each constructor overwrites it with half the container
     * width, and it both caps computeDistance and normalises the back-card scaling.
     */
    public static int halfWidth = 255;
    private Runnable updateRunnable;
    private float initialX;
    private float initialY;
    private float cardX;
    private float cardY;
    private float rightBound;
    private float leftBound;
    /**
     * ACTION_MOVE compares the card's right side against this edge to pick onScrollLeft or
     * onScrollRight; it stays 0 unless set.
     */
    public void setRightBound(float rightBound) {
        this.rightBound = rightBound;
    }
    public float getLeftBound() {
        return leftBound;
    }

    public void setLeftBound(float leftBound) {
        this.leftBound = leftBound;
    }


    public float getRightBound() {
        return rightBound;
    }

    private float secondCardX;
    private float secondCardY;
    private float thirdCardX;
    private float thirdCardY;
    private float touchStartX;

    private float rotationFactor;
    private float touchStartY;
    private int pointerId = -1;
    private final int firstCardHeight;
    private final int firstCardWidth;

    private final int DIRECTION_UP = 0;
    private final int DIRECTION_DOWN = 1;
    private int swipeDirection;

    private View firstCard;
    private DragCardsView cardsView;
    private DragCardsView overlayCardsView;
    private boolean isAnimating = false;
    private int cardsShift;

    /**
     * The cards must already be laid out, since their positions and the first card's size become
     * the rest values; the second and third cards are read without a null check here, so both must
     * exist.
     */
    public FlingCardListener(DragCardsView view, Object dataObject, float rotationFactor, FlingListener flingListener) {
        // Reports the current capped distance and rescales the back cards, then reposts itself on
        // firstCard, so it repeats until onAnimationEnd removes it.
        this.updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (firstCard != null) {
                    double sign = computeDistance();
                    if (listener != null) {
                        listener.onScroll(sign);
                    }
                    if (cardsView.getSecondCard() != null) {
                        // Scale is w / (w - 2 * cardsShift * sign / halfWidth): with cardsShift
                        // 20, width 400 and sign at its cap this is 400 / 360, about 1.11, and at
                        // sign 0 it is 1.
                        cardsView.getSecondCard().setScaleX((float) firstCard.getWidth() / (float) (firstCard.getWidth() - cardsShift * sign / halfWidth * 2.0d));
                        cardsView.getSecondCard().setScaleY((float) firstCard.getHeight() / (float) (firstCard.getHeight() - cardsShift * sign / halfWidth * 2.0d));
                        // The lift grows linearly up to 2 * cardsShift, e.g. 40 px up for
                        // cardsShift 20 at the distance cap.
                        cardsView.getSecondCard().setY((float) (secondCardY - cardsShift * sign * 2.0d / halfWidth));

                    }

                    if (cardsView.getThirdCard() != null) {
                        cardsView.getThirdCard().setScaleX((float) (firstCard.getWidth() / (firstCard.getWidth() - cardsShift * sign / halfWidth * 2.0d)));
                        cardsView.getThirdCard().setScaleY((float) (firstCard.getHeight() / (firstCard.getHeight() - cardsShift * sign / halfWidth * 2.0d)));
                        cardsView.getThirdCard().setY((float) (thirdCardY - sign * cardsShift * 2.0d / halfWidth));
                    }
                    firstCard.post(this);
                }


            }

        };

        this.cardsView = view;
        this.firstCard = view.getFirstCard();
        this.cardsShift = view.getCARDS_SHIFT();
        this.firstCardX = view.getFirstCard().getX();
        this.firstCardY = view.getFirstCard().getY();
        this.secondCardX = view.getSecondCard().getX();
        this.secondCardY = view.getSecondCard().getY();
        this.thirdCardX = view.getThirdCard().getX();
        this.thirdCardY = view.getThirdCard().getY();
        this.firstCardHeight = view.getFirstCard().getHeight();
        this.firstCardWidth = view.getFirstCard().getWidth();
        this.halfCardWidth = this.firstCardWidth / 2F;
        halfWidth = view.getWidth() / 2;
        this.dataObject = dataObject;
        this.containerWidth = view.getWidth();
        this.rotationFactor = rotationFactor;
        this.listener = flingListener;
    }

    public FlingCardListener(DragCardsView view, Object dataObject, FlingListener flingListener) {
        this(view, dataObject, 15f, flingListener);
    }

    public FlingCardListener(DragCardsView view, Object dataObject, float rotation_degrees, FlingListener flingListener, DragCardsView overlayCardsView) {
        this(view, dataObject, rotation_degrees, flingListener);
        this.overlayCardsView = overlayCardsView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 此次触摸的x座标
                float x = event.getX();

                // 此次触摸的y座标
                float y = event.getY();
                touchStartX = x;
                touchStartY = y;
                // Zero marks these as unset, and release zeroes them again, so they hold the card
                // position from the first down of each gesture.
                if (initialX == 0)
                    initialX = firstCard.getX();
                if (initialY == 0)
                    initialY = firstCard.getY();
                if (cardX == 0)
                    cardX = firstCard.getX();
                if (cardY == 0)
                    cardY = firstCard.getY();
                // Grabbing the card in its top half gives DIRECTION_UP, otherwise DIRECTION_DOWN;
                // the value outlives the gesture and also sets the sign in computeRotation for
                // later swipes.
                if (y < firstCardHeight / 2.0f) {
                    swipeDirection = DIRECTION_UP;
                } else {
                    swipeDirection = DIRECTION_DOWN;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                // A cancelled touch is released as a lifted finger is.
            case MotionEvent.ACTION_UP:
                handleRelease();
                // This runs after handleRelease has chosen the outcome, so a later computeDistance
                // call, such as from updateRunnable during the spring-back, measures from (0, 0)
                // until the next down.
                initialX = 0;
                initialY = 0;
                cardX = 0;
                cardY = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // 此次触摸的x座标
                float x2 = event.getX();

                // 此次触摸的y座标
                float y2 = event.getY();
                // The offset is taken from the fixed down point, not the previous move, and added
                // to the card position on every move.
                float verSlop = y2 - touchStartY;
                float horSlop = x2 - touchStartX;
                cardX += horSlop;
                cardY += verSlop;
                float xOffcent = cardX - firstCardX;
                // Example: rotationFactor 15, a 1000 px container and a card dragged 200 px right
                // give 3 degrees; a DIRECTION_DOWN grab turns this into -0.6 degrees.
                float rotation = rotationFactor * 1.0f * xOffcent / containerWidth;

                if (swipeDirection == DIRECTION_DOWN) {
                    rotation = -1.0f * rotation * 0.2f;
                }
                // Computed before the card is moved below, so the distance and the reported side
                // reflect the position from the previous move.
                double sign = this.computeDistance();
                float first = firstCard.getX();
                // first is the card's gap to the left edge and second its gap to rightBound; the
                // smaller gap names the reported side, and equal gaps report neither.
                float second = rightBound - (firstCard.getX() + firstCard.getWidth());
                if (first < second) {
                    if (listener != null) {
                        listener.onScrollLeft(sign);
                    }
                } else if (first > second) {
                    if (listener != null) {
                        listener.onScrollRight(sign);
                    }
                }
                firstCard.setX(cardX);
                firstCard.setY(cardY);
                firstCard.setRotation(rotation);

                float scaleX = (float) firstCard.getWidth() / (float) (firstCard.getWidth() - cardsShift * sign / halfWidth * 2.0d);
                float scaleY = (float) firstCard.getHeight() / (float) (firstCard.getHeight() - cardsShift * sign / halfWidth * 2.0d);
                if (cardsView.getSecondCard() != null) {

                    cardsView.getSecondCard().setScaleX(scaleX);
                    cardsView.getSecondCard().setScaleY(scaleY);
                    cardsView.getSecondCard().setY((float) (secondCardY - cardsShift * sign * 2.0d / halfWidth));
                }
                if (cardsView.getThirdCard() != null) {
                    cardsView.getThirdCard().setScaleX(scaleX);
                    cardsView.getThirdCard().setScaleY(scaleY);
                    cardsView.getThirdCard().setY((float) (thirdCardY - cardsShift * sign * 2.0d / halfWidth));
                }
                if (listener != null) {
                    listener.onScroll(sign);
                }
                break;

        }

        // Every event is consumed, including the pointer events this switch ignores.
        return true;
    }

    /**
     * Straight-line distance of the card from its position at touch down, capped at halfWidth: an
     * offset of (300, 400) gives 500, or 450 when halfWidth is 450.
     */
    public double computeDistance() {
        double sign = Math.sqrt(Math.abs(firstCard.getX() - initialX) * Math.abs(firstCard.getX() - initialX) + Math.abs(firstCard.getY() - initialY) * Math.abs(firstCard.getY() - initialY));
        return sign>halfWidth?halfWidth:sign;
    }

    private void handleRelease() {
        // With a 1000 px container the thresholds are 200 and 800, so a 400 px card released at x
        // = -50 has its centre at 150 and leaves to the left.
        if (this.firstCard.getX() + halfCardWidth < this.getLeftThreshold()) {
            dismissLeft();
        } else if (this.firstCard.getX() + halfCardWidth > this.getRightThreshold()) {
            dismissRight();
        } else if (Math.abs(this.firstCard.getX() - this.firstCardX) + Math.abs(this.firstCard.getY() - this.firstCardY) == 0) {
            this.listener.onCardCentered(this.dataObject);
        } else {
            final long duration = 350;
            this.firstCard.animate().setDuration(duration).setInterpolator(new OvershootInterpolator(1.0f)).x(this.firstCardX).y(firstCardY).rotation(0);
            this.firstCard.animate().setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // isAnimating makes the dismiss and swipe methods ignore calls until the
                    // spring-back ends.
                    isAnimating = true;
                    firstCard.post(updateRunnable);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After stopping the updater, all three cards are pinned to their rest
                    // positions at scale 1, removing drift left by the overshoot or the repeated
                    // updates.
                    firstCard.removeCallbacks(updateRunnable);
                    firstCard.setX(firstCardX);
                    firstCard.setY(firstCardY);
                    if (cardsView.getSecondCard() != null) {
                        cardsView.getSecondCard().setScaleX(1.0f);
                        cardsView.getSecondCard().setScaleY(1.0f);
                        cardsView.getSecondCard().setX(secondCardX);
                        cardsView.getSecondCard().setY(secondCardY);
                    }
                    if (cardsView.getThirdCard() != null) {
                        cardsView.getThirdCard().setScaleX(1.0f);
                        cardsView.getThirdCard().setScaleY(1.0f);
                        cardsView.getThirdCard().setX(thirdCardX);
                        cardsView.getThirdCard().setY(thirdCardY);
                    }

                    isAnimating = false;
                    if (listener != null) {
                        listener.onReset();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * X threshold left of which a released card is dismissed to the left.
     */
    public float getLeftThreshold() {
        return this.containerWidth / 5f;
    }

    /**
     * X threshold right of which a released card is dismissed to the right.
     */
    public float getRightThreshold() {
        return this.containerWidth * 4 / 5f;
    }

    /**
     * With swipe the card leaves past the container edge at its rest Y with a rotation; without it
     * the current coordinates are multiplied by 4 and there is no rotation, so (-50, 100) goes to
     * (-200, 400). listener must be non-null, and isAnimating is not set during this exit.
     */
    public void animateCard(final boolean left, boolean swipe, long duration) {

        float exitX = 0;
        float exitY = 0;
        float exitRotation = 0;
        // 是否是滑动
        if (swipe) {
            if (left) {
                // The card ends a full width plus its rotated overhang left of 0: for a 300 px
                // card the overhang is 300 / 0.7071 - 300, about 124, so exitX is about -424.
                exitX = -this.firstCardWidth - getHorizontalOffset();
                exitY = firstCardY;
            } else {
                exitX = this.containerWidth + getHorizontalOffset();
                exitY = firstCardY;
            }
            exitRotation = computeRotation(left);
        } else {
            exitX = firstCard.getX() * 4;
            exitY = firstCard.getY() * 4;
        }

        this.firstCard.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).x(exitX).y(exitY).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onExitAnimationStart(left);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onExitAnimationEnd(left);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).rotation(exitRotation);


    }

    /**
     * handleRelease calls this and dismissRight for a drag past a threshold; swipeLeft and
     * swipeRight are the rotated variants.
     */
    public void dismissLeft() {
        if (!this.isAnimating) {
            animateCard(true, false, 300);
        }
    }

    public void dismissRight() {
        if (!this.isAnimating) {
            animateCard(false, false, 300);
        }
    }

    public void swipeLeft() {
        if (!this.isAnimating) {
            animateCard(true, true, 300);
        }
    }

    public void swipeRight() {
        if (!this.isAnimating) {
            animateCard(false, true, 300);
        }
    }

    /**
     * Exit rotation of a swipe in the given direction.
     */
    private float computeRotation(boolean left) {
        // Example: rotationFactor 15, a 1000 px container and rest X 100 give 27 degrees; a left
        // exit negates it and a DIRECTION_DOWN grab negates it again.
        float rot = 2 * rotationFactor * (this.containerWidth - firstCardX) / this.containerWidth;
        if (swipeDirection == DIRECTION_DOWN) {
            rot = -rot;
        }
        if (left) {
            return -rot;
        }
        return rot;
    }

    private float getHorizontalOffset() {
        return this.firstCardWidth / cos45 - this.firstCardWidth;

    }

    public void setRotationFactor(float rotationFactor) {
        this.rotationFactor = rotationFactor;
    }

    /**
     * onScroll gets the capped distance on every move and spring-back step; onScrollLeft and
     * onScrollRight name the nearer edge during a drag; onCardCentered marks a release without
     * movement; onReset follows the spring-back; the exit pair brackets a throw and gives its
     * direction.
     */
    public interface FlingListener {
        void onCardCentered(Object dataObject);

        void onExitAnimationStart(boolean left);

        void onScrollLeft(double distance);

        void onExitAnimationEnd(boolean left);

        void onScrollRight(double distance);

        void onReset();

        void onScroll(double distance);
    }
}
