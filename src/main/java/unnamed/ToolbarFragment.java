/*
 * Gives subclasses a toolbar: a ToolbarHolder is created in onCreate, bound to the content view in
 * initView, and the public toolbar methods here forward to it. Each forwarder checks only that the
 * holder exists; if onCreate has not run, it logs an error, and the getters return null. The left
 * button's default click calls fragmentListener.goBack(). A subclass that overrides initView must
 * call super or setupToolbar, or the holder is never bound to views.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrania.R;

/**
 * 实现了toolbar功能的fragment,子类可使用新的toolbar方法
 */
public abstract class ToolbarFragment extends BaseFragment2 {

    private static final String logTag = ToolbarFragment.class.getSimpleName();

    /**
     * Null until onCreate. The non-null checks below pass from then on, even if bindViews has not
     * yet run.
     */
    private ToolbarHolder toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = new ToolbarHolder();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // This is the only step here, so overriding without calling super leaves the toolbar
        // unbound and without its back handler.
        setupToolbar(view);
    }

    /**
     * Binds views before attaching the default left-button listener. A later setLeftClickListener
     * call passes another listener to the holder.
     */
    protected void setupToolbar(View view) {
        toolbar.bindViews(view);
        toolbar.setLeftClickListener(toolbarClickListener);
    }

    /**
     * Returns the holder itself, null before onCreate, for calls that have no forwarder here.
     */
    protected ToolbarHolder getToolbar() {
        return toolbar;
    }

    /**
     * Resource-id variant; the String overload below forwards literal text. Both only log when
     * onCreate has not run.
     */
    public void setTitle(int resId) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setTitle(resId);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setTitle(String title) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setTitle(title);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setLeftIcon(int leftIconRes) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setLeftIcon(leftIconRes);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setLeftVisibility(int visibility) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setLeftVisibility(visibility);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setLeftClickListener(listener);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    /**
     * Returns null, after logging, when onCreate has not run, so callers must check before using
     * the button.
     */
    public ImageButton getLeftButton() {
        if (ObjectUtils.isNotNull(toolbar)) {
            return toolbar.getLeftButton();
        } else {
            Log.e(logTag, "toolbar 未初始化");
            return null;
        }
    }

    public void setRightIcon(int rightIconRes) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setRightIcon(rightIconRes);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setRightVisibility(int visibility) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setRightVisibility(visibility);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setRightClickListener(View.OnClickListener listener) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setRightClickListener(listener);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    /**
     * Callers pass a visibility here (View.VISIBLE on sub screens, View.GONE on main tabs): it is
     * the visibility of the back button on the left.
     */
    public void setRightIconRes(int visibility) {
        setLeftVisibility(visibility);
    }

    /**
     * Callers pass a visibility here (View.VISIBLE): that of the menu button on the right.
     */
    public void setMenuRes(int visibility) {
        setRightVisibility(visibility);
    }

    /**
     * The drawable of the menu button on the right.
     */
    public void setSubtitleRes(int resId) {
        setRightIcon(resId);
    }

    /**
     * Follows the same null-when-missing rule as getLeftButton.
     */
    public ImageButton getRightButton() {
        if (ObjectUtils.isNotNull(toolbar)) {
            return toolbar.getRightButton();
        } else {
            Log.e(logTag, "toolbar 未初始化");
            return null;
        }
    }

    /**
     * The left and right text methods mirror the button methods: int overloads take a string
     * resource, String overloads take literal text, and each only logs when the holder is missing.
     */
    public void setLeftText(int leftTextRes) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setLeftText(leftTextRes);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setLeftText(String text) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setLeftText(text);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setLeftTextVisibility(int visibility) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setLeftTextVisibility(visibility);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setLeftTextClickListener(View.OnClickListener listener) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setLeftTextClickListener(listener);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    /**
     * May return null; see getLeftButton.
     */
    public TextView getLeftText() {
        if (ObjectUtils.isNotNull(toolbar)) {
            return toolbar.getLeftText();
        } else {
            Log.e(logTag, "toolbar 未初始化");
            return null;
        }
    }

    public void setRightText(int rightTextRes) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setRightText(rightTextRes);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setRightText(String text) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setRightText(text);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setRightTextVisibility(int visibility) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setRightTextVisibility(visibility);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setRightTextClickListener(listener);
        } else {
            Log.e(logTag, "toolbar 未初始化");
        }
    }

    /**
     * May return null when the holder is missing.
     */
    public TextView getRightText() {
        if (ObjectUtils.isNotNull(toolbar)) {
            return toolbar.getRightText();
        } else {
            Log.e(logTag, "toolbar 未初始化");
            return null;
        }
    }

    /**
     * Installed by setupToolbar. Only the imb_toolbar_left id from the com.obrania resources is
     * handled; clicks from any other view fall through the switch and do nothing.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imb_toolbar_left:
                    // fragmentListener comes from the base class, which performs the back
                    // navigation.
                    fragmentListener.goBack();
                    break;
            }
        }
    };
}
