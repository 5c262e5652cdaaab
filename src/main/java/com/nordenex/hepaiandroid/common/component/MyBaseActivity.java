/*
 * Builds each older screen's window in code: a vertical layout with the CenterTitleBar on top and
 * a FrameLayout below that stacks the content view, a centered ProgressBar and a full-size status
 * text. onCreate asks four hooks in turn for the content view, then setCompStatus decides which
 * stacked view shows. The last status is kept in a field, so a status set before the content
 * exists is applied once it is added. The TitleBarHelper and ConnectionNavigator methods forward
 * to the title bar or to starting and finishing activities.
 */
package com.nordenex.hepaiandroid.common.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import cn.vivi.recyclercomp.CompStatus;
import unnamed.ConnectionNavigator;
import unnamed.TitleBarHelper;

/**
 * Activity base of the older screens: a CenterTitleBar over the content view that the subclass
 * creates, with a loading, empty and error state shown in place of the content. It hosts
 * BaseFragment2 screens: they drive the title bar, and the fragments they open show in
 * ContainerActivity.
 */
public class MyBaseActivity extends FragmentActivity implements View.OnClickListener, TitleBarHelper, ConnectionNavigator {

    private CenterTitleBar titleBar;
    private FrameLayout contentLayout;
    private View contentView;
    private ProgressBar loadingView;
    private TextView statusText;
    private CompStatus status;
    private View emptyView;
    /** True while Activity.onPostCreate runs. */
    private boolean postCreating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new CenterTitleBar(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(this);
        // Height 0 with weight 1 gives the content area all the height the title bar leaves.
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // This calls the platform method on purpose. The override below adds views into
        // contentLayout, and root must become the window content instead.
        super.setContentView(root);

        // The state views exist before the content is created: the create methods set a status.
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        statusText = new TextView(this);
        statusText.setGravity(Gravity.CENTER);
        statusText.setVisibility(View.GONE);
        // Only the status text takes taps. The spinner does nothing when tapped.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusClick();
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        // The hooks are tried in this order, and the first non-null view wins, so later hooks are
        // not called. For example, MyListActivity's createContentView runs second and ends the
        // search.
        contentView = onCreateView(inflater, contentLayout, savedInstanceState);
        if (contentView == null) {
            contentView = createContentView(inflater, contentLayout, savedInstanceState);
        }
        if (contentView == null) {
            contentView = onCreateContentView(inflater, contentLayout, savedInstanceState);
        }
        if (contentView == null) {
            contentView = createView(inflater, contentLayout, savedInstanceState);
        }
        if (contentView != null) {
            // A hook may already have attached its view to the container. Adding it again would
            // throw IllegalStateException.
            if (contentView.getParent() == null) {
                contentLayout.addView(contentView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // The state views are added after the content, so they draw above it in the FrameLayout.
        contentLayout.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentLayout.addView(statusText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A status set while the content was being created applies to the content now added.
        if (status != null) {
            setCompStatus(status);
        }
        // Runs last, so every screen starts with only the back button. Subclasses change the bar
        // after super.onCreate.
        clearTitleBar();
    }

    /** A screen that builds its content in code and sets it after onCreate shows it under the title bar. */
    @Override
    public void setContentView(View view) {
        // Index 0 puts the view under the spinner and the status text. From here on, setCompStatus
        // shows and hides this view.
        contentView = view;
        contentLayout.addView(view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Content of the screen; one of the four create methods returns it. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public CenterTitleBar getTitleBar() {
        return titleBar;
    }

    /** Resets the title bar to a bare one with only the back button. */
    public void clearTitleBar() {
        // Hides the text buttons and the right image; the left image stays as the back button.
        hide(titleBar.getLeftTextButton());
        hide(titleBar.getRightTextButton());
        hide(titleBar.getRightImageButton());
        titleBar.initBackButton();
    }

    private static void hide(View view) {
        // Skips any button the bar returns as null.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The flag is set only during super.onPostCreate, which passes the activity's title to
        // onTitleChanged again. onTitleChanged uses it to tell that pass apart from a real title
        // change.
        postCreating = true;
        super.onPostCreate(savedInstanceState);
        postCreating = false;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The title bar layout's title is the TextView @android:id/title. Activity.onPostCreate hands the
        // activity's title on again: a title that the screen has given its bar stays.
        TextView shown = titleBar == null ? null : (TextView) titleBar.findViewById(android.R.id.title);
        // For example, a screen that wrote "Detail" into its bar during onCreate keeps it when
        // onPostCreate passes the activity label. After onPostCreate, every change is copied, even
        // to an empty title.
        if (shown != null && !(postCreating && shown.getText().length() > 0)) {
            titleBar.setTitle(title);
        }
    }

    /** Shows the content (CONTENT), a loading indicator (EMPTY_REFRESHING) or a state text. */
    public void setCompStatus(CompStatus status) {
        // The status is stored before the null check. That way a call before onCreate keeps it,
        // and onCreate applies the stored status once the content is added.
        this.status = status;
        if (contentLayout == null) {
            return;
        }
        boolean content = status == CompStatus.CONTENT;
        if (contentView != null) {
            // INVISIBLE rather than GONE keeps the content measured and in place while another
            // state covers it.
            contentView.setVisibility(content ? View.VISIBLE : View.INVISIBLE);
        }
        // Only EMPTY_REFRESHING shows the spinner; every other status hides it.
        loadingView.setVisibility(status == CompStatus.EMPTY_REFRESHING ? View.VISIBLE : View.GONE);
        String text = null;
        // Any status not matched here, such as CONTENT or EMPTY_REFRESHING, leaves the text null,
        // which hides the text view.
        if (status == CompStatus.EMPTY) {
            text = "暂无数据";
        } else if (status == CompStatus.EMPTY_INVALID_NEWWORK) {
            text = "网络不可用，点击重试";
        } else if (status == CompStatus.EMPTY_ERROR) {
            text = "加载失败，点击重试";
        }
        // The subclass view is asked for at the first EMPTY and kept after that. If it returns
        // null, it is asked again at the next EMPTY and the default text shows meanwhile.
        if (status == CompStatus.EMPTY && emptyView == null) {
            emptyView = createEmptyView(getLayoutInflater());
            if (emptyView != null) {
                contentLayout.addView(emptyView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // A custom empty view replaces the text for EMPTY and is hidden for every other status.
        if (emptyView != null) {
            emptyView.setVisibility(status == CompStatus.EMPTY ? View.VISIBLE : View.GONE);
            if (status == CompStatus.EMPTY) {
                text = null;
            }
        }
        statusText.setText(text);
        // Hiding the text when it is null matters. The text fills the whole area and takes clicks,
        // so if left visible it would block taps on the content.
        statusText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** Own view for the empty state; null shows the default text. */
    public View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    /**
     * setStatus, showStatus and switchState below are other names for setCompStatus.
     */
    public void setStatus(CompStatus status) {
        setCompStatus(status);
    }

    public void showStatus(CompStatus status) {
        setCompStatus(status);
    }

    public void switchState(CompStatus status) {
        setCompStatus(status);
    }

    public CompStatus getCompStatus() {
        return status;
    }

    /** The content is ready to show. */
    public void onContentReady() {
        // onContentReady and onContentCreated both switch to CONTENT, showing the content and
        // hiding the spinner and text.
        setCompStatus(CompStatus.CONTENT);
    }

    public void onContentCreated() {
        setCompStatus(CompStatus.CONTENT);
    }

    /** Tap on the empty or error text; screens that load data reload here. */
    protected void onStatusClick() {
    }

    /**
     * Does nothing. A subclass that registers the activity as a click listener overrides this.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public View getToolbar() {
        return titleBar;
    }

    @Override
    public void setTitleText(String title) {
        // Goes through Activity.setTitle, so onTitleChanged copies the text into the bar.
        setTitle(title);
    }

    @Override
    public TextView getTitleView() {
        // The same TextView that onTitleChanged writes into.
        return (TextView) titleBar.findViewById(android.R.id.title);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        getTitleView().setVisibility(visibility);
    }

    @Override
    public void setToolbarVisibility(int visibility) {
        titleBar.setVisibility(visibility);
    }

    /** The title bar has one style. */
    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setBackVisible(int visibility) {
        // Back is the left image button, so this is the same as setLeftVisibility.
        setLeftVisibility(visibility);
    }

    @Override
    public void setLeftIcon(int id) {
        titleBar.setLeftImage(id);
    }

    @Override
    public void setLeftVisibility(int visibility) {
        titleBar.getLeftImageButton().setVisibility(visibility);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener l) {
        titleBar.setLeftImageOnClickListener(l);
    }

    @Override
    public ImageButton getLeftButton() {
        return titleBar.getLeftImageButton();
    }

    @Override
    public void setRightIcon(int id) {
        titleBar.setRightImage(id);
    }

    @Override
    public void setRightVisibility(int visibility) {
        titleBar.getRightImageButton().setVisibility(visibility);
    }

    @Override
    public void setRightClickListener(View.OnClickListener l) {
        titleBar.setRightImageOnClickListener(l);
    }

    @Override
    public ImageButton getRightButton() {
        return titleBar.getRightImageButton();
    }

    @Override
    public View getRightView() {
        return titleBar.getRightImageButton();
    }

    @Override
    public void setLeftText(int id) {
        titleBar.setLeftText(id);
    }

    @Override
    public void setLeftText(String text) {
        titleBar.setLeftText(text);
    }

    @Override
    public void setLeftTextVisibility(int visibility) {
        titleBar.getLeftTextButton().setVisibility(visibility);
    }

    @Override
    public void setLeftTextClickListener(View.OnClickListener l) {
        titleBar.setLeftTextOnClickListener(l);
    }

    @Override
    public TextView getLeftText() {
        return titleBar.getLeftTextButton();
    }

    @Override
    public void setRightText(int id) {
        titleBar.setRightText(id);
    }

    @Override
    public void setRightText(String text) {
        titleBar.setRightText(text);
    }

    @Override
    public void setRightTextVisibility(int visibility) {
        titleBar.getRightTextButton().setVisibility(visibility);
    }

    @Override
    public void setRightTextClickListener(View.OnClickListener l) {
        titleBar.setRightTextOnClickListener(l);
    }

    @Override
    public TextView getRightText() {
        return titleBar.getRightTextButton();
    }

    /** Opens the named fragment in ContainerActivity; this screen has no fragment container. */
    @Override
    public void navigate(String fragmentName, Bundle args) {
        // The target reads the fragment name from the FRG_NAME extra. FRG_BUNDLE is left out when
        // args is null, so the receiving side must handle its absence.
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("FRG_NAME", fragmentName);
        if (args != null) {
            intent.putExtra("FRG_BUNDLE", args);
        }
        startActivity(intent);
    }

    @Override
    public void switchFragment(String fragmentName, Bundle args) {
        navigate(fragmentName, args);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void closeCurrent() {
        finish();
    }

    @Override
    public void onBackRequested(boolean finishIfLast) {
        // With false nothing happens, since this activity keeps no fragment back stack.
        if (finishIfLast) {
            finish();
        }
    }

    @Override
    public void exit(boolean finish) {
        if (finish) {
            finish();
        }
    }

    /** Shows the loading indicator over the content. */
    @Override
    public void setLoading(boolean loading) {
        // Only the spinner changes. The stored status stays, and the next setCompStatus sets the
        // spinner again.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startActivity(Class<?> cls, Intent intent, boolean finish) {
        // A null intent is replaced by an empty one. setClass overrides any component already set
        // in the passed intent, and finish runs after the new activity is started.
        Intent target = intent == null ? new Intent() : intent;
        target.setClass(this, cls);
        startActivity(target);
        if (finish) {
            finish();
        }
    }

    @Override
    public void openActivity(Class<?> cls, Intent intent, boolean finish) {
        // Another name for startActivity(Class, Intent, boolean).
        startActivity(cls, intent, finish);
    }
}
