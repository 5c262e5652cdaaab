/*
 * Builds a chat input board in code: a horizontal bar of info button, weighted input area and "+"
 * button, above two frames that start hidden. The visibility setters open or close those frames so
 * that at most one is visible, and each ends in notifyBoard, which tells the board listener
 * whether any frame is open. Callers fill the frames through the getters. The "+" button toggles
 * the plugins frame, and the info button forwards its clicks to its own listener.
 */
package com.nordenex.imsdk.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Chat input board: a bar with an info button, the area the input providers fill and a "+" button
 * that opens the plugins layout, then the extend layout and the plugins layout below it. The board
 * listener hears when a layout below the bar opens or when both are closed.
 */
public class InputView extends LinearLayout {
    private Button infoButton;
    private Button extendInputsButton;
    private FrameLayout inputLayout;
    private FrameLayout extendLayout;
    private FrameLayout pluginsLayout;
    private OnInfoButtonClickListener onInfoButtonClickListener;
    private InputBoardListener inputBoardListener;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        infoButton = new Button(context);
        infoButton.setText("i");
        inputLayout = new FrameLayout(context);
        extendInputsButton = new Button(context);
        extendInputsButton.setText("+");
        bar.addView(infoButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the input area take whatever width the two buttons leave.
        bar.addView(inputLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(extendInputsButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        extendLayout = new FrameLayout(context);
        // Both frames start GONE, so the board begins collapsed. No listener call is made for this
        // starting state.
        extendLayout.setVisibility(GONE);
        addView(extendLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pluginsLayout = new FrameLayout(context);
        pluginsLayout.setVisibility(GONE);
        addView(pluginsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are dropped.
                if (onInfoButtonClickListener != null) {
                    onInfoButtonClickListener.onClick(v);
                }
            }
        });
        extendInputsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles through the setter, so opening the plugins frame also closes the extend
                // frame and the board listener hears of it.
                setPluginsLayoutVisibility(pluginsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public FrameLayout getExtendLayout() {
        return extendLayout;
    }

    public FrameLayout getPluginsLayout() {
        return pluginsLayout;
    }

    /** Only one of the extend and plugins layouts is open at a time. */
    public void setExtendLayoutVisibility(int visibility) {
        // Only VISIBLE closes the other frame; GONE or INVISIBLE changes this frame alone.
        if (visibility == VISIBLE) {
            pluginsLayout.setVisibility(GONE);
        }
        extendLayout.setVisibility(visibility);
        // The listener is told on every call, even when no visibility actually changed.
        notifyBoard();
    }

    public void setPluginsLayoutVisibility(int visibility) {
        if (visibility == VISIBLE) {
            extendLayout.setVisibility(GONE);
        }
        pluginsLayout.setVisibility(visibility);
        notifyBoard();
    }

    /** Shows or hides the "+" button that opens the plugins layout. */
    public void setExtendInputsVisibility(int visibility) {
        extendInputsButton.setVisibility(visibility);
        // Hiding the button also closes an open plugins frame through the setter, so the listener
        // hears of the collapse. Showing the button never opens the frame.
        if (visibility != VISIBLE && pluginsLayout.getVisibility() == VISIBLE) {
            setPluginsLayoutVisibility(GONE);
        }
    }

    public void setOnInfoButtonClickListener(OnInfoButtonClickListener onInfoButtonClickListener) {
        this.onInfoButtonClickListener = onInfoButtonClickListener;
    }

    public void setInputBoardListener(InputBoardListener inputBoardListener) {
        this.inputBoardListener = inputBoardListener;
    }

    private void notifyBoard() {
        if (inputBoardListener == null) {
            return;
        }
        // Only VISIBLE counts as open, so INVISIBLE frames count as closed. For example, extend
        // GONE with plugins VISIBLE gives onBoardExpanded.
        if (extendLayout.getVisibility() == VISIBLE || pluginsLayout.getVisibility() == VISIBLE) {
            inputBoardListener.onBoardExpanded();
        } else {
            inputBoardListener.onBoardCollapsed();
        }
    }

    public interface OnInfoButtonClickListener {
        void onClick(View view);
    }

    public interface InputBoardListener {
        void onBoardExpanded();

        void onBoardCollapsed();
    }
}
