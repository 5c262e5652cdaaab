package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the personal-area job tests share: screens opened and followed as the app starts them, and the user's
 * hand on the app's windows (screens, dialogs, popups): taps by shown text, typing by id, shown texts and toasts.
 */
public final class Screens {
    private Screens() {
    }

    /** Opens a screen with the intent's extras (and FRG_NAME when given), after dropping earlier starts. */
    public static Activity open(Class<? extends Activity> screen, String fragment) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens' starts are not this test's
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (fragment != null) {
            intent.putExtra("FRG_NAME", fragment);
        }
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the app started last (waiting for it), opened as Android would. */
    public static Activity next() {
        final List<Intent> started = new ArrayList<>();
        TestServer.waitUntil(() -> {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(intent);
            }
            return !started.isEmpty();
        });
        // the most recent start comes first
        return start(started.get(0));
    }

    /** Lets answers arrive and the main looper run for a while. */
    public static void settle() {
        final long until = System.currentTimeMillis() + 600;
        TestServer.waitUntil(() -> System.currentTimeMillis() > until);
    }

    /**
     * Taps the shown view with that text (or its nearest clickable parent) in the topmost window holding one, once one
     * shows it (a dialog or a row that an answer brings).
     */
    public static void tap(String text) {
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0 && found[0] == null; i--) {
                found[0] = find(roots.get(i), text);
            }
            return found[0] != null;
        });
        View view = found[0];
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // a row of a list: the list takes the tap
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public static void tapId(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** A finger on the shown text (rows that take taps by touch, such as the conversation list's). */
    public static void touch(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        touch(found.get(found.size() - 1));
    }

    /** A finger near the top-left corner of the view, given to its window (the view or one laid over it takes it). */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into the shown field with that id in the topmost window holding one (a dialog's, a popup's). */
    public static void typeShown(int id, String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                ((EditText) view).setText(text);
                return;
            }
        }
        throw new AssertionError("no field " + id + " shown in " + texts());
    }

    /** The texts of all shown windows, the topmost last. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            if (root.isShown()) {
                texts.addAll(TestServer.texts(root));
            }
        }
        return texts;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static List<View> windows() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
