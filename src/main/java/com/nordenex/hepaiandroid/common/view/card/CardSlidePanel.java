/*
 * Frame layout that rebuilds its CardItemView children from the data list starting at index. It
 * adds the deepest card first, so the card at index is the last child and is drawn on top. Index
 * is the only position state: each swipe, from a button call or a finished drag, advances it by
 * one, rebuilds the stack and then reports to the listener. onInterceptTouchEvent records the down
 * position and claims a sideways gesture. onTouchEvent moves the top card, then swipes it or snaps
 * it back on release.
 */
package com.nordenex.hepaiandroid.common.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nordenex.hepaiandroid.discovery.CardPeople;
import com.nordenex.hepaiandroid.personal.FiterInfo;

import java.util.List;

/**
 * Stack of people cards (CardItemView, up to three shown, the current one on top). The top card is
 * dragged sideways with the finger or swiped by swipeLeft/swipeRight; a swipe past a third of the
 * width takes it away and tells the listener (direction 0 left, 1 right), and after the last card
 * the listener hears onLastCard with the list size.
 */
public class CardSlidePanel extends FrameLayout {

    private static final int VISIBLE_CARDS = 3;

    private List<CardPeople> data;
    /**
     * Position in data of the top card; it equals data.size() once every card is gone.
     */
    private int index;
    private FiterInfo filterInfo;
    private boolean dragable = true;
    private CardSwitchListener listener;
    private float downX;
    private boolean dragging;

    public CardSlidePanel(Context context) {
        super(context);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFiter(FiterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    /** Shows the list from the current position; a list with no card from that position on starts over. */
    public void setData(List<CardPeople> data) {
        this.data = data;
        if (data == null || index >= data.size()) {
            index = 0;
        }
        showCards();
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.listener = listener;
    }

    public void swipeLeft() {
        swipe(0);
    }

    public void swipeRight() {
        swipe(1);
    }

    private void showCards() {
        removeAllViews();
        if (data == null) {
            return;
        }
        // Example: index 4 with 6 items gives last = min(7, 6) - 1 = 5, so cards 5 and 4 are
        // built. When index equals the size, last is below index and nothing is added.
        int last = Math.min(index + VISIBLE_CARDS, data.size()) - 1;
        for (int i = last; i >= index; i--) {
            CardItemView card = new CardItemView(getContext());
            card.setFiter(filterInfo);
            card.setIsFirst(i == index);
            card.bind(data.get(i));
            // Each card lower in the stack sits 20 pixels below the one above it.
            card.setTranslationY((i - index) * 20);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        final View top = getTopCard();
        if (top != null) {
            // This copy makes the click report the position the card had when built, not a later
            // index.
            final int topIndex = index;
            top.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCardClick(top, topIndex);
                    }
                }
            });
            // Runs on every rebuild, including after each swipe, with the new top card.
            if (listener != null) {
                listener.onCardReady(top);
            }
        }
    }

    private View getTopCard() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private void swipe(int direction) {
        // Swipes with no card left are ignored, so onLastCard fires once per list.
        if (data == null || index >= data.size()) {
            return;
        }
        int swiped = index;
        // Index advances before the rebuild so the next card comes on top, and the listener then
        // gets the old position. Example: with 3 items, a swipe at index 2 reports card 2 and then
        // onLastCard(3).
        index++;
        showCards();
        if (listener != null) {
            listener.onCardSwiped(swiped, direction);
            if (index >= data.size()) {
                listener.onLastCard(index);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && dragable && getTopCard() != null) {
            // More than 16 pixels of sideways travel makes the gesture a drag and takes it from
            // the children. Vertical motion never does.
            dragging = Math.abs(ev.getX() - downX) > 16;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getTopCard();
        if (top == null || !dragable) {
            return false;
        }
        // Measured from downX, which onInterceptTouchEvent sets on every ACTION_DOWN.
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                // Tilt follows the drag: a full-width drag turns the card 15 degrees and half the
                // width 7.5, negative to the left.
                top.setRotation(dx / getWidth() * 15);
                if (top instanceof CardItemView) {
                    ((CardItemView) top).setCardMove(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture is judged like a release. Example: on a 900-pixel panel,
                // more than 300 pixels either way swipes; less puts the card back straight.
                if (Math.abs(dx) > getWidth() / 3f) {
                    // A leftward drag (negative dx) is direction 0 and a rightward one is 1,
                    // matching swipeLeft and swipeRight.
                    swipe(dx < 0 ? 0 : 1);
                } else {
                    top.setTranslationX(0);
                    top.setRotation(0);
                    if (top instanceof CardItemView) {
                        ((CardItemView) top).setCardMove(false);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface CardSwitchListener {
        /** After the last card: index equals the list size. */
        void onLastCard(int index);

        void onCardClick(View card, int index);

        void onCardReady(View card);

        void onGuideShown();

        void onGuideDismissed();

        /** direction: 0 left, 1 right. */
        void onCardSwiped(int index, int direction);
    }
}
