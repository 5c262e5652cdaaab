// Stand-in for the Android support library's AlertDialog: the framework's android.app.AlertDialog,
// made by a Builder that keeps what it is given and applies it in create().
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Keeps the dialog's theme and content view until create(). */
    public static class Builder {
        private final Context context;
        private final int themeResId;
        private View view;
        private boolean viewSpacingSpecified;
        private int spacingLeft;
        private int spacingTop;
        private int spacingRight;
        private int spacingBottom;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setView(View view) {
            this.view = view;
            viewSpacingSpecified = false;
            return this;
        }

        public Builder setView(View view, int left, int top, int right, int bottom) {
            this.view = view;
            viewSpacingSpecified = true;
            spacingLeft = left;
            spacingTop = top;
            spacingRight = right;
            spacingBottom = bottom;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, themeResId);
            if (view != null) {
                if (viewSpacingSpecified) {
                    dialog.setView(view, spacingLeft, spacingTop, spacingRight, spacingBottom);
                } else {
                    dialog.setView(view);
                }
            }
            return dialog;
        }
    }
}
