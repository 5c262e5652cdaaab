// Stand-in for the Umeng share SDK's SocialPopupDialog: a dialog with a title bar, a list of platform rows and a
// second list (the visitor row), plus a progress bar shown while a login runs. The title bar views take the ids of
// the app's resources named umeng_socialize_title_bar_leftBt, _rightBt and _middleTv.
package com.umeng.socialize.view.abs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.common.ResContainer;

/** The account choice dialog. */
public class SocialPopupDialog extends Dialog {

    /** Told when the dialog switches between its pages. */
    public interface SwitchListener {
        void onFirstPage();

        void onSecondPage();
    }

    private final ProgressBar progressBar;
    private SwitchListener switchListener;

    SocialPopupDialog(Context context, View content, ProgressBar progressBar) {
        super(context);
        this.progressBar = progressBar;
        setContentView(content);
    }

    public void setSwitchListener(SwitchListener listener) {
        switchListener = listener;
    }

    /** Shows the dialog with its progress bar running. */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }

    /** Stops the progress bar. */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /** Builds the dialog; onRootViewCreated(View) is called with the root view once it is built. */
    public static class Builder {

        private final Context context;
        private final LinearLayout root;
        private final TextView firstHeader;
        private final LinearLayout firstList;
        private final TextView secondHeader;
        private final LinearLayout secondList;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout titleBar = new LinearLayout(context);
            Button left = new Button(context);
            setId(left, context, "umeng_socialize_title_bar_leftBt");
            TextView middle = new TextView(context);
            setId(middle, context, "umeng_socialize_title_bar_middleTv");
            Button right = new Button(context);
            setId(right, context, "umeng_socialize_title_bar_rightBt");
            titleBar.addView(left);
            titleBar.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            titleBar.addView(right);
            root.addView(titleBar);
            firstHeader = new TextView(context);
            firstList = new LinearLayout(context);
            firstList.setOrientation(LinearLayout.VERTICAL);
            secondHeader = new TextView(context);
            secondList = new LinearLayout(context);
            secondList.setOrientation(LinearLayout.VERTICAL);
            root.addView(firstHeader);
            root.addView(firstList);
            root.addView(secondHeader);
            root.addView(secondList);
        }

        private static void setId(View view, Context context, String idName) {
            int id = ResContainer.getResourceId(context, ResContainer.ResType.ID, idName);
            if (id != 0) {
                view.setId(id);
            }
        }

        /** Called with the built root view. */
        public void onRootViewCreated(View rootView) {
        }

        /** Adds a row to the first list. */
        public void addFirstListRow(View row, Object tag) {
            row.setTag(tag);
            firstList.addView(row);
        }

        /** Visibility of the first list. */
        public void setFirstListVisibility(int visibility) {
            firstList.setVisibility(visibility);
        }

        /** Header of the first list. */
        public void setFirstListTitle(String text) {
            firstHeader.setText(text);
        }

        /** Adds a row to the second list. */
        public void addSecondListRow(View row, Object tag) {
            row.setTag(tag);
            secondList.addView(row);
        }

        /** Visibility of the second list's header. */
        public void setSecondListTitleVisibility(int visibility) {
            secondHeader.setVisibility(visibility);
        }

        /** Header of the second list. */
        public void setSecondListTitle(String text) {
            secondHeader.setText(text);
        }

        /** Size of the dialog window. */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public SocialPopupDialog create() {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setVisibility(View.GONE);
            root.addView(progressBar);
            onRootViewCreated(root);
            SocialPopupDialog dialog = new SocialPopupDialog(context, root, progressBar);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(width, height);
            }
            return dialog;
        }
    }

    /** Builds one row: an icon, a title, a click action. */
    public static class RowBuilder {

        private final LinearLayout row;
        private final ImageView icon;
        private final TextView title;

        public RowBuilder(Context context) {
            row = new LinearLayout(context);
            icon = new ImageView(context);
            title = new TextView(context);
            row.addView(icon);
            row.addView(title);
        }

        public void setIcon(int iconRes) {
            icon.setImageResource(iconRes);
        }

        public void setTitle(String text) {
            title.setText(text);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            row.setOnClickListener(listener);
        }

        public View build() {
            return row;
        }
    }
}
