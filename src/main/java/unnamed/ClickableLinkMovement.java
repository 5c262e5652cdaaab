/*
 * Handles touches on a TextView so that a short tap on a clickable span fires it, first offering a
 * URL span's address to a LinkClickListener that may consume the click. A down on a span selects
 * the span's text and records the time, and the following up is compared against the long-press
 * timeout. Touches elsewhere clear the selection and go to the default link handling.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 可是实现点击跳转超链接的LinkMovement
 * 
 */
public class ClickableLinkMovement extends LinkMovementMethod {

	private LinkClickListener linkInterceptor;
	private long lastClickTime;

	public ClickableLinkMovement(LinkClickListener linkInterceptor) {
		this.linkInterceptor = linkInterceptor;
	}

	@Override
	public boolean onTouchEvent(TextView textView, Spannable spannable,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates to layout coordinates, e.g. a touch at x=120 with 20 px
			// left padding and no scroll gives x=100.
			x -= textView.getTotalPaddingLeft();
			y -= textView.getTotalPaddingTop();

			x += textView.getScrollX();
			y += textView.getScrollY();

			Layout layout = textView.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					long clickTime = System.currentTimeMillis();
                    // An up that comes more than the long-press timeout after the down is consumed
                    // without clicking.
                    if (clickTime - lastClickTime > ViewConfiguration.getLongPressTimeout()) {
                        return true;
                    }
					String uri = null;
					if (links[0] instanceof URLSpan) {
						URLSpan urlSpan = (URLSpan) links[0];
						uri = urlSpan.getURL();
					}
					// uri stays null for spans that are not URLSpans; the span's own onClick runs
					// unless the listener returns true.
					if (linkInterceptor == null
							|| !linkInterceptor.onLinkClick(uri)) {
						links[0].onClick(textView);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(spannable, spannable.getSpanStart(links[0]),
							spannable.getSpanEnd(links[0]));
					lastClickTime = System.currentTimeMillis();
				}
				return true;
			} else {
				Selection.removeSelection(spannable);
			}
		}

		return super.onTouchEvent(textView, spannable, event);
	}
}
