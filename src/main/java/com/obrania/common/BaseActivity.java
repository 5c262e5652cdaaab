/*
 * Base class for the app's screens: onCreate calls the subclass hooks in a fixed order (initData
 * with the saved state and class name, then status bar setup, initView, initListeners), then
 * registers the activity with the EventBus2 singleton and pushes it onto the ActivityStack
 * singleton, and onDestroy undoes both. Bundles posted on the bus reach handleEvent with their
 * event code, and MobclickAgent is told of each resume and pause. The navigation helpers build
 * explicit intents, optionally with extras or a request code.
 */
package com.obrania.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.obrania.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.ActivityStack;
import unnamed.EventBus2;
import unnamed.LoadingDialog2;
import unnamed.StatusBarTintHelper;
import unnamed.Subscribe2;


public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Evaluated on the running instance, so it holds the concrete subclass's fully qualified name,
     * not BaseActivity's; it is handed to initData.
     */
    public String className = this.getClass().getName();

    private LoadingDialog2 loadingDialog;

    private StatusBarTintHelper statusBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses get their hooks in this order, so initView can use whatever initData set up.
        this.initData(savedInstanceState, className);
        initSystemBar();
        this.initView();
        this.initListeners();
        // Registration comes after every hook, so handleEvent can only run once views and
        // listeners exist.
        EventBus2.getInstance().register(this);
        ActivityStack.getInstance()
                .push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Calling finish here as well makes sure the activity leaves the ActivityStack on back.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Removal here takes the activity off the stack as soon as finish is called; onDestroy
        // also removes it when it is closed any other way.
        ActivityStack.getInstance().remove(this);
    }

    /**
     * Starts the target from the given activity rather than from this one, with no extras.
     */
    public void launchActivity(Activity from, Class<?> to) {
        Intent intent = new Intent();
        intent.setClass(from, to);
        from.startActivity(intent);
    }

    /**
     * Subclasses override these two to supply other animation resources.
     */
    protected int getEnterAnim() {
        return R.anim.live_push_right_in;
    }

    protected int getExitAnim() {
        return R.anim.live_push_right_out;
    }

    private void initSystemBar() {
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, hence the check; the tint helper below
        // is set up on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        statusBarManager = new StatusBarTintHelper(this);
        statusBarManager.setStatusBarTintEnabled(true);
        statusBarManager.setNavigationBarTintEnabled(false);
        statusBarManager.setTintResource(R.color.colorPrimaryDark);
    }

    /**
     * Takes a color resource id, not an ARGB value, since it goes to setTintResource; only valid
     * after onCreate has created the helper.
     */
    public void setStatusBarColor(int color) {
        statusBarManager.setTintResource(color);
    }

    // Toggles the translucent status bar window flag.
    @TargetApi(19) private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears just this bit and leaves the other window flags as they were;
        // setAttributes applies the change.
        if(on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void dismissLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        // The dialog is created on first use and then reused for each later show.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.show();
    }

    public void navigateTo(Class<?> clazz) {
        navigateFrom(this, clazz);
    }

    public void navigateWithBundle(Class<?> clazz, Bundle bundle) {
        navigateFromWithBundle(this, clazz, bundle);
    }

    public void navigateFrom(Context from, Class<?> clazz) {
        // Passing a null bundle means the intent carries no extras.
        navigateFromWithBundle(from, clazz, null);
    }

    public void navigateFromWithBundle(Context from, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(from, clazz);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    public void navigateAndFinish(Context from, Class<?> clazz) {
        Intent intent = new Intent(from, clazz);
        from.startActivity(intent);
        // Finishes this activity, not the given context, right after starting the target.
        finish();
    }

    public void navigateForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    public void navigateForResultWithBundle(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    // Bundles posted on the event bus carry their event code under "event_bus_code".
    @Subscribe2
    public void onEventMainThread(Object obj) {
        // Other event types are ignored; a Bundle without "event_bus_code" arrives with code 0,
        // the Bundle.getInt default.
        if(obj instanceof Bundle) {
            handleEvent(
                    ((Bundle) obj).getInt("event_bus_code"), (Bundle) obj);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to bus events.
     */
    public void handleEvent(int eventCode, Bundle bundle) {
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
        ActivityStack.getInstance().remove(this);
        // Closes a loading dialog that is still showing so it does not outlive the activity
        // window.
        dismissLoading();
    }

    public abstract void initView();

    protected abstract void initData(Bundle savedInstanceState, String className);

    public abstract void initListeners();

}
