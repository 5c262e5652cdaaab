package com.nordenex.hepaiandroid;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric as Android would (MyApplication, then SplashActivity) and
 * does the device's part and the user's hand, for the actions of -Dlauncher.actions, separated by ';':
 * <ul>
 * <li>"tap:ID" taps the view with that id, "tapText:TEXT" the view that shows TEXT (a tap is a touch
 * at the middle of the view's part on screen; a view that isn't on screen is clicked directly, or the nearest
 * clickable view that holds it);</li>
 * <li>"row:N", "row:ID=N", "row:#K=N" tap row N (from 0, as the list's adapter counts, headers
 * included) of the first list on screen, of the list with that id, or of list #K as the step's
 * "lists:" line numbers them (ListView, GridView, RecyclerView);</li>
 * <li>"type:ID=TEXT" types TEXT into a field, "enter:ID" presses the keyboard's action key (send, search,
 * done) on it, "back" presses the back key, "wait:MS" lets MS
 * milliseconds pass (the app's clock and real time, so that requests get their answers), drawing the screen's frames;</li>
 * <li>"press:ID", "pressText:TEXT", "pressRow:N" (also "ID=N", "#K=N") long-press that view or row: the finger
 * held down past the long-press timeout, then lifted;</li>
 * <li>"swipe:N", "swipe:ID=N", "swipe:#K=N" draw a finger from right to left over that row (the
 * rows whose buttons a swipe shows);</li>
 * <li>"drag:ID=DY" draws a finger DY pixels down (up when negative) from the middle of that view (one without an
 * id by the text it shows: "drag:TEXT=DY", as a wheel's item), held still before it lifts (a picker wheel's turn);</li>
 * <li>"album:PATH" puts a picture file, or each picture of a folder, of this machine into the
 * device's album (DCIM/Camera and the media store), where the app's picture pickers find it;
 * "contact:NAME=PHONE" puts a contact into the device's address book; "camera:PATH" makes the file the
 * camera's next shot (a camera asked for with no shot left is cancelled), or what the camera's next video
 * recording holds when it stops (none left: the recording stays empty).</li>
 * <li>"move:LAT,LNG,CITY[,PROVINCE[,ADDRESS]]" moves the device there: the location stand-in answers that
 * position from then on (PROVINCE and ADDRESS are the city's name when not given).</li>
 * </ul>
 * Views are looked up in all of the app's windows, topmost first (popup windows, dialogs, then the
 * current screen). Screens run their lifecycle as on a device; one that finishes hands its result
 * to the screen (or fragment) that started it for a result. After each step it prints the screen,
 * each window's visible texts, the lists, a new toast, and saves target/launcher/screen-N.png.
 * It ends with exit code 0 when every action was done, else 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the manifest's application as a device runs it (the tests' robolectric.properties names TestMyApplication)
@Config(application = com.nordenex.hepaiandroid.application.MyApplication.class, shadows = Launcher.Recorder.class)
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
                System.exit(1);
            }
        }
        // The app's API server stand-in, unless one already listens at the API base.
        server.ApiServer.ensureRunning(System.getProperty("hepai.api.base", "http://127.0.0.1:8080"));
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Robolectric leaves non-daemon threads behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A started screen: its controller, the intent and request code it was started with, its caller. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        /** who in the caller asked (a fragment's id, or null for the activity itself) */
        String target;
        Screen caller;
        boolean resumed = true;

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int step;
    private int serviceStarts;
    private int toastsShown;
    private final List<String[]> contacts = new ArrayList<>();
    /** The pictures that the camera takes next, one a shot (or a video recording). */
    private static final List<File> shots = new ArrayList<>();
    /** The SurfaceViews whose surface the device has made. */
    private final List<SurfaceView> surfaces = new ArrayList<>();
    private Bitmap frame;

    @Test
    public void session() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Robolectric.setupContentProvider(MediaAlbum.class, "media");
        // the device's address book, empty until contact: fills it
        PhoneBook.fill();
        // the device's back and front cameras, each with a low-quality video profile
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30,
                    CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                    192000, 30, 176, 144, MediaRecorder.AudioEncoder.AAC, 64000, 8000, 1));
        }
        Screen first = new Screen();
        first.controller = Robolectric.buildActivity(Class.forName(START_CLASSES[1]).asSubclass(Activity.class)).setup();
        first.requestCode = -1;
        stack.add(first);
        follow();
        report("start");
        String failed = null;
        for (String action : System.getProperty("launcher.actions", "wait:3000").split(";")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            if (stack.isEmpty()) {
                failed = "the app has closed before " + action;
                break;
            }
            String problem = perform(action);
            follow();
            report(action);
            if (problem != null) {
                failed = action + ": " + problem;
                break;
            }
        }
        if (failed != null) {
            throw new AssertionError("Not done: " + failed);
        }
    }

    /** Does one action; answers what kept it from being done, or null. */
    private String perform(String action) throws Exception {
        String arg = action.substring(action.indexOf(':') + 1);
        if (action.equals("back")) {
            View top = windows().get(0);
            long now = SystemClock.uptimeMillis();
            top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        } else if (action.startsWith("wait:")) {
            long end = SystemClock.uptimeMillis() + Long.parseLong(arg);
            while (SystemClock.uptimeMillis() < end) {
                long slice = Math.min(50, end - SystemClock.uptimeMillis());
                Thread.sleep(slice);
                ShadowLooper.idleMainLooper(slice, TimeUnit.MILLISECONDS);
                // the device draws its frames while time passes, so that what runs from its first drawing (a crossfade) moves on
                if (!stack.isEmpty()) {
                    frame();
                }
            }
        } else if (action.startsWith("tap:")) {
            return tap(find(arg, null), "no view with id " + arg, false);
        } else if (action.startsWith("tapText:")) {
            return tap(find(null, arg), "no view shows " + arg, false);
        } else if (action.startsWith("press:")) {
            return tap(find(arg, null), "no view with id " + arg, true);
        } else if (action.startsWith("pressText:")) {
            return tap(find(null, arg), "no view shows " + arg, true);
        } else if (action.startsWith("row:")) {
            return tapRow(arg, "tap");
        } else if (action.startsWith("pressRow:")) {
            return tapRow(arg, "press");
        } else if (action.startsWith("swipe:")) {
            return tapRow(arg, "swipe");
        } else if (action.startsWith("drag:")) {
            String[] parts = arg.split("=", 2);
            View view = find(parts[0], null);
            return drag(view == null ? find(null, parts[0]) : view, Integer.parseInt(parts[1].trim()));
        } else if (action.startsWith("contact:")) {
            String[] parts = arg.split("=", 2);
            contacts.add(new String[]{parts[0], parts.length > 1 ? parts[1] : ""});
            PhoneBook.fill(contacts.toArray(new String[0][]));
        } else if (action.startsWith("type:")) {
            String[] parts = arg.split("=", 2);
            View view = find(parts[0], null);
            if (view == null) {
                // a field with no id, by the hint it shows
                view = find(null, parts[0]);
            }
            if (!(view instanceof EditText)) {
                return "no field with id or hint " + parts[0];
            }
            view.requestFocus();
            ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
        } else if (action.startsWith("enter:")) {
            View view = find(arg, null);
            if (!(view instanceof EditText)) {
                return "no field with id " + arg;
            }
            int code = ((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
            ((EditText) view).onEditorAction(code == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : code);
        } else if (action.startsWith("album:")) {
            return album(new File(arg));
        } else if (action.startsWith("camera:")) {
            if (!new File(arg).isFile()) {
                return "no such file";
            }
            shots.add(new File(arg));
        } else if (action.startsWith("move:")) {
            // the device's position from now on, as the location stand-in reads it: LAT,LNG,CITY[,PROVINCE[,ADDRESS]]
            String[] parts = arg.split(",");
            if (parts.length < 3) {
                return "give LAT,LNG,CITY";
            }
            System.setProperty("hepai.test.location", parts[0].trim() + "," + parts[1].trim());
            System.setProperty("hepai.test.city", parts[2].trim());
            System.setProperty("hepai.test.province", (parts.length > 3 ? parts[3] : parts[2]).trim());
            System.setProperty("hepai.test.address", (parts.length > 4 ? parts[4] : parts[2]).trim());
        } else {
            return "unknown action";
        }
        return null;
    }

    // ---- the device: screens, results, windows

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    /** Starts the screens and services the app asked for and ends the finished screens, as the device would. */
    private void follow() {
        ShadowLooper.idleMainLooper();
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            Screen caller = top();
            for (ShadowActivity.IntentForResult next : started()) {
                start(next, caller);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().isFinishing()) {
                    end(stack.get(i));
                    changed = true;
                }
            }
            ShadowLooper.idleMainLooper();
        }
        if (!stack.isEmpty()) {
            makeSurfaces();
        }
    }

    /** The device makes the surface of each SurfaceView on the current screen, once (SurfaceHolder.Callback). */
    private void makeSurfaces() {
        try {
            for (View root : windows()) {
                for (View shown : shownViews(root)) {
                    if (shown instanceof SurfaceView && !surfaces.contains(shown)) {
                        SurfaceView view = (SurfaceView) shown;
                        surfaces.add(view);
                        SurfaceHolder holder = view.getHolder();
                        for (SurfaceHolder.Callback callback : new ArrayList<>(holder(view).getCallbacks())) {
                            callback.surfaceCreated(holder);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The surfaces of a screen that is covered or ends go away. */
    private void dropSurfaces(Screen screen) {
        View decor = screen.activity().getWindow().getDecorView();
        for (SurfaceView view : new ArrayList<>(surfaces)) {
            if (view.getRootView() == decor) {
                surfaces.remove(view);
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder(view).getCallbacks())) {
                    callback.surfaceDestroyed(view.getHolder());
                }
            }
        }
    }

    private static ShadowSurfaceView.FakeSurfaceHolder holder(SurfaceView view) {
        return ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
    }

    /** A started service is created once, then handed each start's intent. */
    private void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, ++serviceStarts);
        } catch (Exception e) {
            System.out.println("    (no service of this app answers " + intent + ")");
        }
    }

    /** The screens asked for since the last look, in the order asked (Robolectric hands the latest first). */
    private List<ShadowActivity.IntentForResult> started() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(top().activity()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        return started;
    }

    private void start(ShadowActivity.IntentForResult next, Screen caller) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
            shoot(next, caller);
            return;
        }
        Class<? extends Activity> cls;
        try {
            // A link (an intent without a class) goes to the screen whose intent filter takes it.
            ComponentName component = next.intent.getComponent();
            if (component == null) {
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(next.intent, 0).activityInfo;
                component = new ComponentName(info.packageName, info.name);
            }
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("    (no screen of this app answers " + next.intent + ")");
            return;
        }
        // As Android does: with FLAG_ACTIVITY_CLEAR_TOP the screens above an open one of that class finish, and
        // with FLAG_ACTIVITY_SINGLE_TOP (alone: when it is on top) that one gets the intent in onNewIntent;
        // without SINGLE_TOP it finishes too and a new one starts. One finishing since the device last looked
        // still counts: Android takes a start at once, a finish that a broadcast asks for comes after it.
        boolean clearTop = (next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (next.intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        Screen open = null;
        for (Screen shown : stack) {
            if (shown.activity().getClass() == cls) {
                open = shown;
            }
        }
        if (open != null && (clearTop || (singleTop && open == top()))) {
            if (singleTop) {
                if (open.resumed) {
                    open.controller.pause();
                    open.resumed = false;
                }
                open.controller.newIntent(next.intent);
            }
            for (int i = stack.indexOf(open) + 1; i < stack.size(); i++) {
                stack.get(i).activity().finish();
            }
            while (top() != open) {
                end(top());
            }
            if (singleTop) {
                if (!open.resumed && !open.activity().isFinishing()) {
                    open.controller.resume();
                    open.resumed = true;
                }
                return;
            }
            open.activity().finish();
        }
        Screen below = top();
        boolean covered = below.resumed;
        if (covered) {
            below.controller.pause();
            below.resumed = false;
        }
        Screen screen = new Screen();
        screen.intent = next.intent;
        screen.requestCode = next.requestCode;
        screen.target = next.requestCode >= 0 ? target(next.intent) : null;
        screen.caller = caller;
        screen.controller = Robolectric.buildActivity(cls, next.intent).setup();
        stack.add(screen);
        // what the new screen asks for as it opens is its own
        for (ShadowActivity.IntentForResult own : started()) {
            start(own, screen);
        }
        if (covered && stack.contains(below)) {
            below.controller.stop();
            dropSurfaces(below);
        }
    }

    /** Who asked for the screen that the intent starts for a result, as Robolectric's instrumentation noted it at the start. */
    private static String target(Intent intent) {
        try {
            Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            Method get = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            get.setAccessible(true);
            Object entry = get.invoke(instrumentation, intent);
            Field target = entry.getClass().getDeclaredField("target");
            target.setAccessible(true);
            return (String) target.get(entry);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends a finished screen; the screen below comes back, and the caller gets the result before it resumes. */
    private void end(Screen screen) {
        stack.remove(screen);
        if (screen.resumed) {
            screen.controller.pause();
        }
        Screen back = stack.isEmpty() || top().resumed || top().activity().isFinishing() ? null : top();
        if (back != null) {
            back.controller.restart();
        }
        if (screen.requestCode >= 0 && stack.contains(screen.caller)) {
            ShadowActivity finished = shadowOf(screen.activity());
            // the screen's own request code and asker, as a device keeps them with each start (Robolectric keeps the last
            // start's for all equal intents, so a screen that opens another of its class would hand on the wrong code)
            shadowOf(screen.caller.activity()).internalCallDispatchActivityResult(screen.target, screen.requestCode,
                    finished.getResultCode(), finished.getResultIntent());
        }
        if (back != null) {
            back.controller.resume();
            back.resumed = true;
        }
        if (screen.resumed) {
            screen.controller.stop();
        }
        dropSurfaces(screen);
        screen.controller.destroy();
    }

    /** The roots of the current screen's windows, topmost first: popups and dialogs, then the screen. */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) field.get(WindowManagerGlobal.getInstance()));
        Collections.reverse(roots);
        List<View> shown = new ArrayList<>();
        Activity current = top().activity();
        for (View root : roots) {
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            Activity owner = null;
            for (Screen screen : stack) {
                if (screen.activity().getWindow().getDecorView() == root) {
                    owner = screen.activity();
                }
            }
            for (Context c = root.getContext(); owner == null && c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                if (c instanceof Activity) {
                    owner = (Activity) c;
                }
            }
            if (owner == null || owner == current) {
                shown.add(root);
            }
        }
        // the screen's own window lies under its dialogs and popups, even one shown while it starts (added before it)
        if (shown.remove(current.getWindow().getDecorView())) {
            shown.add(current.getWindow().getDecorView());
        }
        return shown;
    }

    /** The first view with that id or showing that text, topmost window first; one on screen before others. */
    private View find(String idName, String text) throws Exception {
        int id = idName == null ? 0 : RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (idName != null && id == 0) {
            return null;
        }
        List<View> found = new ArrayList<>();
        for (View root : frame()) {
            collect(root, id, text, found);
        }
        for (View view : found) {
            if (view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, int id, String text, List<View> found) {
        boolean match = text == null ? view.getId() == id
                : view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view instanceof EditText && ((EditText) view).length() == 0 && text.equals(String.valueOf(((EditText) view).getHint()));
        if (match && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /** How long a long press holds the finger down: well past the device's long-press timeout (400 to 500 ms). */
    private static final int LONG_PRESS = 1000;

    /**
     * A finger's tap (with press, a long press: held LONG_PRESS ms) at the middle of the view's part on screen; a view off
     * screen is clicked (long-clicked) directly, or, as a tap on it would be, the nearest such view that holds it.
     */
    private static String tap(View view, String missing, boolean press) {
        if (view == null) {
            return missing;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            System.out.println("    (not on screen: clicked directly)");
            View target = view;
            while (!(press ? target.isLongClickable() : target.isClickable()) && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target = (press ? target.isLongClickable() : target.isClickable()) ? target : view;
            if (press) {
                target.performLongClick();
            } else {
                target.performClick();
            }
            return null;
        }
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        int hold = press ? LONG_PRESS : 50;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        ShadowLooper.idleMainLooper(hold, TimeUnit.MILLISECONDS);
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + hold, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return null;
    }

    /** A finger drawn from the right of the row to its left, as a swipe to a row's hidden buttons. */
    private static String swipe(View view) {
        Rect rect = new Rect();
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return "row not shown";
        }
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        float y = rect.exactCenterY();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, rect.right - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE,
                    rect.right - 5 - (rect.width() - 10) * i / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, rect.left + 5, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return null;
    }

    /** A finger drawn down (or, with a negative distance, up) from the middle of the view, held still, then lifted (a wheel's turn). */
    private static String drag(View view, int distance) {
        Rect rect = new Rect();
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return "view not shown";
        }
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        float x = rect.exactCenterX();
        float y = rect.exactCenterY();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x, y + distance * i / 10f, 0));
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 460, MotionEvent.ACTION_MOVE, x, y + distance, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 476, MotionEvent.ACTION_UP, x, y + distance, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return null;
    }

    /** "N", "ID=N" or "#K=N": brings row N of that list on screen and taps it ("tap"), long-presses it ("press") or swipes it to the left ("swipe"). */
    private String tapRow(String spec, String how) throws Exception {
        String[] parts = spec.split("=", 2);
        int row = Integer.parseInt(parts[parts.length - 1].trim());
        List<View> lists = lists();
        View list = null;
        if (parts.length == 1) {
            list = lists.isEmpty() ? null : lists.get(0);
        } else if (parts[0].startsWith("#")) {
            int k = Integer.parseInt(parts[0].substring(1));
            list = k < lists.size() ? lists.get(k) : null;
        } else {
            list = find(parts[0], null);
        }
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            if (row >= adapterView.getCount()) {
                return "the list has " + adapterView.getCount() + " rows";
            }
            adapterView.setSelection(row);
            ShadowLooper.idleMainLooper();
            frame();
            View rowView = adapterView.getChildAt(row - adapterView.getFirstVisiblePosition());
            return how.equals("swipe") ? swipe(rowView) : tap(rowView, "row not shown", how.equals("press"));
        } else if (list instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) list;
            int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
            if (row >= count) {
                return "the list has " + count + " rows";
            }
            recyclerView.scrollToPosition(row);
            ShadowLooper.idleMainLooper();
            frame();
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(row);
            View rowView = holder == null ? null : holder.itemView;
            return how.equals("swipe") ? swipe(rowView) : tap(rowView, "row not shown", how.equals("press"));
        }
        return "no such list on screen";
    }

    /** The lists on screen (ListView, GridView, RecyclerView), topmost window first. */
    private List<View> lists() throws Exception {
        List<View> lists = new ArrayList<>();
        for (View root : frame()) {
            for (View view : shownViews(root)) {
                if ((view instanceof AdapterView || view instanceof RecyclerView) && view.getGlobalVisibleRect(new Rect())) {
                    lists.add(view);
                }
            }
        }
        return lists;
    }

    /** The view and each of its descendants that is shown, parents first. */
    private static List<View> shownViews(View view) {
        List<View> shown = new ArrayList<>();
        if (view.isShown()) {
            shown.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown.addAll(shownViews(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return shown;
    }

    /** The device's camera: writes the next shot where the app asked (EXTRA_OUTPUT); none left is a cancel. */
    private void shoot(ShadowActivity.IntentForResult next, Screen caller) {
        Uri output = next.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        boolean taken = !shots.isEmpty() && output != null;
        if (taken) {
            File target = new File(output.getPath());
            target.getParentFile().mkdirs();
            try {
                Files.copy(shots.remove(0).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.out.println("    camera: " + (taken ? "took " + output.getPath() : "cancelled"));
        shadowOf(caller.activity()).receiveResult(next.intent, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
    }

    /** The device's video recorder: a recording that stops holds the camera's next shot; with none left it stays empty. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Override
        @Implementation
        protected void stop() {
            super.stop();
            boolean taken = !shots.isEmpty() && getOutputPath() != null;
            if (taken) {
                try {
                    Files.copy(shots.remove(0).toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            System.out.println("    camera: " + (taken ? "recorded " + getOutputPath() : "recorded nothing"));
        }
    }

    /** Puts the picture (or each picture of the folder) into the device's album. */
    private String album(File source) throws Exception {
        File[] files = source.isDirectory() ? source.listFiles() : new File[] {source};
        if (files == null || !source.exists()) {
            return "no such file or folder";
        }
        Arrays.sort(files);
        for (File file : files) {
            File copy = MediaAlbum.add(RuntimeEnvironment.getApplication(), file);
            System.out.println("    album: " + (copy == null ? "not a picture: " + file : copy.getPath()));
        }
        return null;
    }

    // ---- what the user sees

    private void report(String action) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("[" + step++ + "] " + action + " -> the app has closed");
            return;
        }
        System.out.println("[" + step + "] " + action + " -> " + top().activity().getClass().getName());
        List<View> windows = frame();
        for (View root : windows) {
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("    window " + title(root) + ": " + texts);
        }
        List<String> lists = new ArrayList<>();
        for (View list : lists()) {
            int rows = list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                    : ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
            lists.add("#" + lists.size() + " " + list.getClass().getSimpleName()
                    + ((list.getId() >>> 24) == 0x7f ? " " + list.getResources().getResourceEntryName(list.getId()) : "") + " rows=" + rows);
        }
        if (!lists.isEmpty()) {
            System.out.println("    lists: " + lists);
        }
        List<String> pages = new ArrayList<>();
        for (View root : windows) {
            for (View view : shownViews(root)) {
                if (view instanceof WebView) {
                    pages.add(String.valueOf(shadowOf((WebView) view).getLastLoadedUrl()).replaceFirst("\\?.*", ""));
                }
            }
        }
        if (!pages.isEmpty()) {
            System.out.println("    web: " + pages);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && ShadowToast.shownToastCount() != toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            List<String> texts = new ArrayList<>();
            if (ShadowToast.getTextOfLatestToast() != null) {
                texts.add(ShadowToast.getTextOfLatestToast());
            } else if (toast.getView() != null) {
                texts(toast.getView(), texts);
            }
            System.out.println("    toast: " + texts);
        }
        System.out.println("    screenshot: " + screenshot());
        step++;
    }

    /** "screen", or "popup" (a window over a view of it) or "dialog" (another window of its own). */
    private String title(View root) {
        if (root == top().activity().getWindow().getDecorView()) {
            return "screen";
        }
        int type = root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                ? "popup" : "dialog";
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (view.getGlobalVisibleRect(new Rect()) || !view.isAttachedToWindow())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the screen and its windows over it, bottom first, as the device does each frame (a
     * drawing moves scrolls and animations on); answers the windows, topmost first.
     */
    private List<View> frame() throws Exception {
        List<View> windows = windows();
        View screen = top().activity().getWindow().getDecorView();
        frame = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        for (int i = windows.size() - 1; i >= 0; i--) {
            int[] at = new int[2];
            windows.get(i).getLocationOnScreen(at);
            // the window manager keeps a window that would stand past the screen's right edge on it
            at[0] = Math.max(0, Math.min(at[0], screen.getWidth() - windows.get(i).getWidth()));
            // and places a dialog's window (none: in the middle), or a popup shown at the bottom or the middle, on the
            // screen by its gravity
            WindowManager.LayoutParams params = windows.get(i).getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) windows.get(i).getLayoutParams() : null;
            int vertical = params == null ? 0 : params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (params != null && ("dialog".equals(title(windows.get(i))) || vertical == Gravity.BOTTOM || vertical == Gravity.CENTER_VERTICAL)) {
                Rect place = new Rect();
                Gravity.apply(params.gravity, windows.get(i).getWidth(), windows.get(i).getHeight(),
                        new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, place);
                at[0] = place.left;
                at[1] = place.top;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            drawingTime(windows.get(i));
            windows.get(i).draw(canvas);
            canvas.restore();
        }
        return windows;
    }

    /** Sets the window's drawing time to now, as the device's frame does, so that layout animations move on. */
    private static void drawingTime(View root) throws Exception {
        java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attachInfo = info.get(root);
        if (attachInfo != null) {
            java.lang.reflect.Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(attachInfo, SystemClock.uptimeMillis());
        }
    }

    private String screenshot() throws Exception {
        File dir = new File("target/launcher");
        dir.mkdirs();
        File file = new File(dir, "screen-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
