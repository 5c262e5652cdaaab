package com.nordenex.hepaiandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric as Android would (MyApplication, then SplashActivity) and
 * does a device's part: it runs the typed actions of -Dlauncher.actions, separated by ';':
 * "tap:ID" clicks the view with that id, "type:ID=TEXT" types into a field, "back" presses back,
 * "wait:MS" lets the main looper run that long. After each step it prints the current activity
 * and its visible texts, and saves a PNG screenshot under target/launcher/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    static final String[] START_CLASSES = {
            "com.nordenex.hepaiandroid.application.MyApplication",
            "com.nordenex.hepaiandroid.application.SplashActivity"};

    public static void main(String[] args) {
        for (String name : START_CLASSES) {
            try {
                Class.forName(name, false, Launcher.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println("Start class not yet built: " + name);
                return;
            }
        }
        // The app's API server stand-in, unless one already listens at the API base.
        server.ApiServer.ensureRunning(System.getProperty("hepai.api.base", "http://127.0.0.1:8080"));
        Result result = JUnitCore.runClasses(Launcher.class);
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(f -> System.out.println(f.getTrace()));
            System.exit(1);
        }
    }

    private final List<Activity> stack = new ArrayList<>();
    private int step;

    @Test
    public void session() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        show(Robolectric.buildActivity(Class.forName(START_CLASSES[1]).asSubclass(Activity.class)).setup().get());
        report("start");
        String actions = System.getProperty("launcher.actions", "wait:3000");
        for (String action : actions.split(";")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            Activity current = current();
            if (action.equals("back")) {
                current.onBackPressed();
            } else if (action.startsWith("wait:")) {
                ShadowLooper.idleMainLooper(Long.parseLong(action.substring(5)), java.util.concurrent.TimeUnit.MILLISECONDS);
            } else if (action.startsWith("tap:")) {
                View view = find(current, action.substring(4));
                if (view != null) {
                    view.performClick();
                }
            } else if (action.startsWith("type:")) {
                String[] parts = action.substring(5).split("=", 2);
                View view = find(current, parts[0]);
                if (view instanceof EditText) {
                    ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
                }
            } else {
                System.out.println("Unknown action: " + action);
            }
            ShadowLooper.idleMainLooper();
            report(action);
        }
    }

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            System.out.println("No view with id " + idName + " on this screen");
        }
        return view;
    }

    private Activity current() {
        follow();
        return stack.get(stack.size() - 1);
    }

    private void show(Activity activity) {
        stack.add(activity);
        follow();
    }

    /** Starts the activities that the current one asked for, and drops the finished ones. */
    private void follow() {
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(cls, next).setup().get());
            } catch (Exception e) {
                System.out.println("Could not start " + next + ": " + e);
            }
            ShadowLooper.idleMainLooper();
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            if (stack.get(i).isFinishing()) {
                stack.remove(i);
            }
        }
        if (stack.size() > 1 && stack.get(0).isFinishing()) {
            stack.remove(0);
        }
    }

    private void report(String action) throws Exception {
        Activity activity = current();
        System.out.println("[" + step + "] " + action + " -> " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("    texts: " + texts);
        File dir = new File("target/launcher");
        dir.mkdirs();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, "screen-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    screenshot: " + file.getPath());
        step++;
    }

    private void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
