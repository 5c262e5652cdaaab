/*
 * Caches the toolbar's child views when setView is called, then routes each setter to one of them
 * through null-safe helpers, so a layout that lacks a view simply ignores calls for it. Setting
 * text always makes its view visible, and an icon is shown only for a nonzero resource. The right
 * text view is shared by the right-text, "more" and subtitle setters, so whichever is set last
 * wins. setView must come first, because the resource-id setters read strings through the stored
 * view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordenex.base.R;

/**
 * Drives a BaseAppActivity's toolbar view: title, left and right icon buttons and the right text,
 * which also serves as the "more" button and the subtitle.
 */
public class ToolbarHelper {

    /**
     * Null until setView is called; setTitle(int) and the other resource-id setters throw if
     * called before then.
     */
    private View view;
    private TextView titleView;
    private TextView subtitleView;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView rightText;
    private TextView moreText;

    public void setView(View view) {
        this.view = view;
        titleView = (TextView) view.findViewById(R.id.txv_toolbar_title);
        leftButton = (ImageButton) view.findViewById(R.id.imb_toolbar_left);
        rightButton = (ImageButton) view.findViewById(R.id.imb_toolbar_right);
        rightText = (TextView) view.findViewById(R.id.txv_toolbar_right);
        // The toolbar layouts have one text at the right: the "more" button and the subtitle use it.
        moreText = rightText;
        subtitleView = rightText;
    }

    public View getView() {
        return view;
    }

    private static void show(View target, boolean shown) {
        if (target != null) {
            // GONE rather than INVISIBLE, so a hidden view takes no space in the toolbar.
            target.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private static void setText(TextView target, CharSequence text) {
        if (target != null) {
            target.setText(text);
            // Any text, even an empty one, makes the view visible. To hide the view, set its
            // visibility directly.
            show(target, true);
        }
    }

    private static void setIcon(ImageButton target, int resId) {
        if (target != null) {
            target.setImageResource(resId);
            // A resource id of 0 hides the button, so setLeftIcon(0) removes the left button from
            // view.
            show(target, resId != 0);
        }
    }

    private static void setListener(View target, View.OnClickListener listener) {
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }

    public void setTitle(int resId) {
        // The string resource must exist, or getString throws.
        setText(titleView, view.getResources().getString(resId));
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        setListener(titleView, listener);
    }

    public void setSubtitle(String title) {
        // Writes to the same view as the right text and the "more" button, replacing whatever that
        // view showed.
        setText(subtitleView, title);
    }

    public void setSubtitleRes(int resId) {
        setText(subtitleView, view.getResources().getString(resId));
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public void setLeftIcon(int resId) {
        setIcon(leftButton, resId);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        setListener(leftButton, listener);
    }

    public ImageButton getLeftButton() {
        return leftButton;
    }

    public void setRightIcon(int resId) {
        setIcon(rightButton, resId);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        setListener(rightButton, listener);
    }

    public ImageButton getRightButton() {
        return rightButton;
    }

    public void setRightText(int resId) {
        setText(rightText, view.getResources().getString(resId));
    }

    public void setRightTextRes(int resId) {
        setRightText(resId);
    }

    /** The "more" button shows an icon (as its background) or a text. */
    public void setMoreIcon(int resId) {
        if (moreText != null) {
            // The text is cleared so the background drawable shows on its own. A later setMoreText
            // puts text back but leaves this background in place.
            moreText.setText("");
            moreText.setBackgroundResource(resId);
            show(moreText, true);
        }
    }

    public void setMoreText(int resId) {
        setText(moreText, view.getResources().getString(resId));
    }

    public void setMoreTextString(String title) {
        setText(moreText, title);
    }

    public void setMoreTextRes(int resId) {
        setMoreText(resId);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        // The listener is set on the shared right text view, so it also fires when that view is
        // showing the subtitle or the right text.
        setListener(moreText, listener);
    }

    public TextView getMoreTextView() {
        return moreText;
    }
}
