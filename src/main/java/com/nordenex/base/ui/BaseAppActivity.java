/*
 * Routes back presses through a cached-fragment check, the fragment back stack and optional exit
 * confirmation, and swaps fragments into a container chosen by class name. Every fragment switch
 * is added to the back stack, and onBackPressed and finishOrBack read the back-stack count to
 * decide whether to pop a fragment or leave the activity. Activity results are passed on to every
 * attached fragment. Toolbar calls are delegated to a ToolbarHelper that exists only after
 * initToolbar has run; before that, each setter only logs an error and each view getter logs and
 * returns null.
 */
package com.nordenex.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordenex.base.R;

import java.util.List;

import unnamed.FragmentListener;
import unnamed.ToastUtils3;
import unnamed.BaseFragment;
import unnamed.ObjectUtils;
import unnamed.ProxyFragment;
import unnamed.ToolbarActionListener;
import unnamed.ToolbarHelper;

/**
 * Activity基类
 */
public abstract class BaseAppActivity extends AppCompatActivity implements FragmentListener, ToolbarActionListener {

    private static final String TAG = BaseAppActivity.class.getSimpleName();
    /**
     * Window in milliseconds within which a second back press counts as confirming the exit.
     */
    private static final int DOUBLE_BACK_INTERVAL = 2000;

    /**
     * Set by switchFragment on every call, including to null when the fragment cannot be created.
     */
    private Fragment currentFragment;
    /**
     * Time of the back press that last showed the exit toast. Starting at 0 means the first press
     * always falls outside the window and shows the toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * A value of 0 means the container id has not been resolved yet; switchFragment fills it from
     * getContainerId on first use.
     */
    private int containerId = 0;
    /**
     * Null until initToolbar is called; all toolbar delegates below check it first.
     */
    private ToolbarHelper toolbarHelper = null;

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (ObjectUtils.isNotEmpty(fragments)) {
            // The last fragment in the manager's list is treated as the topmost one.
            Fragment fragment = fragments.get(fragments.size() - 1);
            // The class string comparison matches only ProxyFragment itself, not subclasses. If it
            // is on top and another fragment exists, the fragment below it is checked instead.
            if (ObjectUtils.isNotEmpty(fragment)
                    && fragment.getClass().toString().equals(ProxyFragment.class.toString())
                    && fragments.size() > 1) {
                // ignore ProxyFragment
                fragment = fragments.get(fragments.size() - 2);
            }
            // A visible BaseFragment with caching enabled swallows the press completely: nothing
            // is popped and no exit logic runs.
            if (ObjectUtils.isNotEmpty(fragment)
                    && fragment.isVisible()
                    && fragment instanceof BaseFragment
                    && ((BaseFragment) fragment).isCacheEnabled()) {
                return;
            }
        }

        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // Because switchFragment adds every fragment to the back stack, a count of 1 means only
        // the first fragment is left. Popping it would leave the container empty, so that case
        // goes to the exit handling instead.
        if (backStackCount > 1 && !shouldSkipBackStack()) {
            super.onBackPressed();
        } else {
            if (shouldConfirmExit()) {
                // Sends the task to the background instead of finishing, so the activity stays
                // alive.
                if (shouldMoveTaskToBack()) {
                    moveTaskToBack(true);
                } else {
                    // Example: the first press at 10000 ms (last press is 0) shows the toast and
                    // stores 10000. A press at 11500 is 1500 ms later, so it calls
                    // onSecondBackPress. A press at 12500 would be 2500 ms later and show the
                    // toast again. The default onSecondBackPress does nothing, so without an
                    // override the activity stays open.
                    if (System.currentTimeMillis() - lastBackPressTime > DOUBLE_BACK_INTERVAL) {
                        ToastUtils3.show(R.string.double_back_to_exit);
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        onSecondBackPress();
                    }
                }
            } else {
                finish();
            }
        }
    }

    protected boolean shouldConfirmExit() {
        return false;
    }

    protected boolean shouldSkipBackStack() {
        return false;
    }

    protected boolean shouldMoveTaskToBack() {
        return false;
    }

    protected void onSecondBackPress() {
    }

    /**
     * 获取页面切换的容器id
     *
     * @return 布局的id
     */
    protected abstract int getContainerId();

    /**
     * 通过类名加载fragment
     *
     * @param clsName fragment类名
     * @param extras
     */
    @Override
    public void switchFragment(String clsName, Bundle extras) {
        // Resolves the container lazily. A non-positive id is reset to 0 so that the next call
        // asks getContainerId again.
        if (containerId == 0) {
            containerId = getContainerId();
            if (containerId <= 0) {
                Log.e(TAG, "未设置Fragment容器，无法填充Fragment");
                containerId = 0;
                return;
            }
        }

        // The class name also serves as the fragment tag, so an instance already held by the
        // manager is reused. In that case the passed extras are not applied to it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(clsName);

        if (ObjectUtils.isEmpty(fragment)) {
            try {
                Log.d(TAG, "new Fragment:" + clsName);
                // If instantiation throws, the error is only logged and fragment stays null, so no
                // transaction is made below.
                fragment = Fragment.instantiate(this, clsName, extras);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "frgName错误，找不到该fragment");
            }
        }

        if (ObjectUtils.isNotEmpty(fragment)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Tagging with clsName is what lets the findFragmentByTag lookup above find this
            // instance on later calls.
            ft.replace(containerId, fragment, clsName);

            // Each switch pushes a back-stack entry; onBackPressed and finishOrBack depend on this
            // count.
            ft.addToBackStack(null);// 添加到返回栈

            // commit is asynchronous, and like any FragmentTransaction.commit it throws if called
            // after the activity has saved its state.
            ft.commit();
        }

        currentFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every fragment the manager holds, visible or not, so each fragment must
        // filter by requestCode itself.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (ObjectUtils.isNotEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (ObjectUtils.isNotEmpty(fragment)) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    protected void startActivityTo(Class<?> cls, Intent intent) {
        startActivityTo(cls, intent, false);
    }

    @Override
    public void startActivityTo(Class<?> cls, Intent intent, boolean finish) {
        // A null intent is replaced by an empty one before starting the target activity.
        ToastUtils3.startActivity(this, cls, ObjectUtils.isEmpty(intent) ? new Intent() : intent, finish);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void finishOrBack(boolean autoFinish) {
        // With autoFinish, the cache and exit-confirmation checks are skipped: a single remaining
        // entry finishes the activity, otherwise the platform back handling pops the top entry.
        if (autoFinish) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            // Without autoFinish, the full onBackPressed flow runs, including the cached-fragment
            // check and exit confirmation.
            onBackPressed();
        }
    }

    /**
     * init toolbar
     *
     * @param toolbarView
     */
    protected void initToolbar(View toolbarView) {
        // Replaces any earlier helper. The left button is wired to navigationClickListener so that
        // it behaves like the back key.
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setView(toolbarView);
        toolbarHelper.setLeftClickListener(navigationClickListener);
    }

    protected void onToolbarReady() {
    }

    /**
     * @return find view in current activity view hierarchy by id
     */

    protected <T> T findView(int viewId) {
        // The cast is unchecked; choosing the wrong T fails with a ClassCastException where the
        // result is assigned, not here.
        return (T) findViewById(viewId);
    }

    /**
     * @return find view in @param view by id
     */

    protected <T> T findChildView(View parentView, int viewId) {
        return (T) parentView.findViewById(viewId);
    }

    /**
     * Only the left toolbar button id is handled; clicks on any other view are ignored.
     */
    private View.OnClickListener navigationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (R.id.imb_toolbar_left == viewId) {
                onBackPressed();
            }
        }
    };


    /**
     * Unlike the delegates below, this returns null without logging when initToolbar has not run.
     */
    public ToolbarHelper getToolbar() {
        return toolbarHelper;
    }

    @Override
    public View getToolbarView() {
        // Before initToolbar, this logs and returns null, so callers must handle a null view.
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            return toolbarHelper.getView();
        }
        Log.e(TAG, "toolbar 未初始化");
        return null;
    }

    @Override
    public void setTitle(int resId) {
        // Before initToolbar, the title is dropped and only an error is logged.
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setTitle(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setTitle(String title) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setTitle(title);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public TextView getTitleView() {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            return toolbarHelper.getTitleView();
        }
        Log.e(TAG, "toolbar 未初始化");
        return null;
    }

    @Override
    public void setLeftIcon(int resId) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setLeftIcon(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setRightIcon(int resId) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setRightIcon(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setLeftClickListener(View.OnClickListener listener) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            // Replacing the left listener removes navigationClickListener, so the left button no
            // longer calls onBackPressed unless the new listener does so.
            toolbarHelper.setLeftClickListener(listener);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public ImageButton getLeftButton() {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            return toolbarHelper.getLeftButton();
        }
        Log.e(TAG, "toolbar 未初始化");
        return null;
    }

    @Override
    public void setMoreIcon(int resId) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setMoreIcon(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setRightText(int resId) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setRightText(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setRightClickListener(View.OnClickListener listener) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setRightClickListener(listener);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public ImageButton getRightButton() {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            // Returns null, after logging, when the toolbar has not been initialised.
            return toolbarHelper.getRightButton();
        }
        Log.e(TAG, "toolbar 未初始化");
        return null;
    }

    @Override
    public void setMoreText(int resId) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setMoreText(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setSubtitle(String title) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setSubtitle(title);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setSubtitleRes(int resId) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setSubtitleRes(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setTitleClickListener(View.OnClickListener listener) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setTitleClickListener(listener);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public TextView getSubtitleView() {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            return toolbarHelper.getSubtitleView();
        }
        Log.e(TAG, "toolbar 未初始化");
        return null;
    }

    @Override
    public void setRightTextRes(int resId) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setRightTextRes(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setMoreTextString(String title) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setMoreTextString(title);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setMoreTextRes(int resId) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            // Like the other setters, this is a no-op apart from the log when no toolbar helper
            // exists.
            toolbarHelper.setMoreTextRes(resId);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public void setMoreClickListener(View.OnClickListener listener) {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            toolbarHelper.setMoreClickListener(listener);
        } else {
            Log.e(TAG, "toolbar 未初始化");
        }
    }

    @Override
    public TextView getMoreTextView() {
        if (ObjectUtils.isNotEmpty(toolbarHelper)) {
            // Callers get null, after a log, before initToolbar.
            return toolbarHelper.getMoreTextView();
        }
        Log.e(TAG, "toolbar 未初始化");
        return null;
    }
}
