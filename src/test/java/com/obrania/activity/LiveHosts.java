package com.obrania.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.nordenex.hepaiandroid.TestServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.IdCardAuthRequest;
import unnamed.LiveNavigator;
import unnamed.ResponseCallback;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the live tests share: a logged-in user that passed the hosts' real-name check through the app's own
 * request, pictures as the camera or album hands them over, and a room broadcast from LiveActivity.
 */
public final class LiveHosts {
    /** A valid resident ID number of an adult. */
    public static final String ID_NUMBER = "11010519491231002X";

    private LiveHosts() {
    }

    /** A picture file, as the camera or the album gives one (the build's own, in target/). */
    public static String picture(String name) throws IOException {
        File file = new File("target", name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A new logged-in user whose live area (LiveNavigator, made at login) carries the user's login. */
    public static void newViewer(String phone, String nickname) {
        TestServer.newUser(phone, nickname);
        reopenLiveArea();
    }

    /** Logs in again as an earlier user. */
    public static void loginAs(String phone) {
        unnamed.AccountManager.getInstance().clear();
        com.nordenex.hepaiandroid.account.LoginActivity login = TestServer.typeLogin(phone, TestServer.PASSWORD);
        TestServer.waitUntil(login::isFinishing);
        reopenLiveArea();
    }

    /** The live area as the logged-in user opens it: where the device is, and LiveNavigator made with the login. */
    public static void reopenLiveArea() {
        // where the location service found the device (ConfigService keeps it so)
        unnamed.AppConfigUtil.setLatitude(39.9087);
        unnamed.AppConfigUtil.setLongitude(116.3975);
        LiveNavigator.getInstance().release();
        LiveNavigator.getInstance();
    }

    /** A callback that adds "ok" or the error code to the list. */
    public static ResponseCallback<ApiResponse> collect(final List<Object> answers) {
        return new ResponseCallback<ApiResponse>(ApiResponse.class) {
            @Override
            public boolean onSuccess(ApiResponse data) {
                answers.add("ok");
                return false;
            }

            @Override
            public boolean onError(int code) {
                answers.add(code);
                return false;
            }
        };
    }

    /** A new user who passed the real-name check (LiveIdCardAuthActivity's request) and opened the live area. */
    public static void newHost(String phone, String nickname) throws IOException {
        newViewer(phone, nickname);
        final List<Object> answers = new ArrayList<>();
        new IdCardAuthRequest(collect(answers)).submitVerify("主播" + nickname, ID_NUMBER, phone, picture("front"), picture("back"), picture("hand"));
        TestServer.waitUntil(() -> !answers.isEmpty());
        if (!"ok".equals(answers.get(0))) {
            throw new AssertionError("real-name check answered " + answers.get(0));
        }
    }

    /**
     * The host's device while a viewer's steps go on: the keep-live timer of the host's LiveActivity (roomRefresher,
     * every 20 s) fires with the host's login (LiveManager's config when he broadcast), and its answer comes; so the
     * room stays live (the server ends it a minute after the last keep-live) however long the steps take.
     */
    public static void keepLive(LiveActivity live, unnamed.ApiResponse hostLogin) throws Exception {
        java.lang.reflect.Field config = unnamed.LiveManager.class.getDeclaredField("config");
        java.lang.reflect.Field timer = LiveActivity.class.getDeclaredField("roomRefresher");
        config.setAccessible(true);
        timer.setAccessible(true);
        Object viewerLogin = config.get(unnamed.LiveManager.getInstance());
        config.set(unnamed.LiveManager.getInstance(), hostLogin);
        ((Runnable) timer.get(live)).run();
        config.set(unnamed.LiveManager.getInstance(), viewerLogin);
        TestServer.waitForAnswers();
    }

    /** Clicks the view that shows the text in the latest dialog (or fails). */
    public static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + TestServer.texts(dialog.getWindow().getDecorView()));
        }
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing the text on the screen: the first of it and its parents that takes clicks. */
    public static void tapText(android.app.Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at " + text + " in " + TestServer.texts(activity));
        }
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Scrolls the screen's lists as a finger does until a row shows the text, then taps it (see tapText). */
    public static void tapInLists(android.app.Activity activity, String text) {
        android.view.View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 40 && find(decor, text) == null; i++) {
            for (android.view.View view : all(decor)) {
                if (view instanceof android.support.v7.widget.RecyclerView) {
                    view.scrollBy(0, view.getHeight() / 2);
                }
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        tapText(activity, text);
    }

    private static List<android.view.View> all(android.view.View view) {
        List<android.view.View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** Clicks the view showing the text in the topmost window that has one (popup windows included). */
    @SuppressWarnings("unchecked")
    public static void clickInWindows(String text) throws Exception {
        java.lang.reflect.Field field = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        List<android.view.View> roots = new ArrayList<>((List<android.view.View>) field.get(android.view.WindowManagerGlobal.getInstance()));
        java.util.Collections.reverse(roots);
        for (android.view.View root : roots) {
            android.view.View view = find(root, text);
            if (view != null && root.isShown()) {
                view.performClick();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no window shows " + text);
    }

    /** The live rooms of the hot list as the app's RoomRankApi gets them. */
    public static List<com.obrania.model.LiveRoomEntity> hotRooms() {
        return hotRooms(new unnamed.TagQuery(1, 0, 0));
    }

    /** The first page of the hot list with the filter's sort, gender and city. */
    public static List<com.obrania.model.LiveRoomEntity> hotRooms(unnamed.TagQuery query) {
        final List<com.obrania.model.LiveListRespEntity> answers = new ArrayList<>();
        new unnamed.RoomRankApi(new ResponseCallback<com.obrania.model.LiveListRespEntity>(com.obrania.model.LiveListRespEntity.class) {
            @Override
            public boolean onSuccess(com.obrania.model.LiveListRespEntity data) {
                answers.add(data);
                return false;
            }
        }).fetchRoomRank(1, 0, query);
        TestServer.waitUntil(() -> !answers.isEmpty());
        return answers.get(0).getRoomList();
    }

    /** The texts of the latest dialog, none when there is none. */
    public static List<String> dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : TestServer.texts(dialog.getWindow().getDecorView());
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Broadcasts from LiveMainActivity's start button: theme, the first tag, a cover from the album. */
    public static LiveActivity broadcast(String theme) throws IOException {
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(com.obrania.R.id.live_start).performClick();
        TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return begin(shadowOf(main).getNextStartedActivity(), theme);
    }

    /**
     * Fills LiveActivity (started with this intent) with the theme, the first tag and an album cover, and begins;
     * the camera preview's surface is made first, as the device makes it once the screen shows.
     */
    public static LiveActivity begin(Intent start, String theme) throws IOException {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, start).setup().get();
        android.view.SurfaceView preview = live.findViewById(com.obrania.R.id.camera_preview);
        for (android.view.SurfaceHolder.Callback callback : ((org.robolectric.shadows.ShadowSurfaceView)
                org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        ((android.widget.EditText) live.findViewById(com.obrania.R.id.live_title_et)).setText(theme);
        live.findViewById(com.obrania.R.id.select_mark_ll).performClick();
        Intent tags = new Intent();
        ArrayList<com.obrania.model.LiveTagEntity> chosen = new ArrayList<>();
        chosen.add(new com.obrania.model.LiveTagEntity("100021", "跑步"));
        tags.putParcelableArrayListExtra("extra:live_lable", chosen);
        tags.putExtra("extra:live_lable_parent_type", "10002");
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivity(), android.app.Activity.RESULT_OK, tags);
        live.findViewById(com.obrania.R.id.live_add_pic_rl).performClick();
        Intent album = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("cover"));
        album.putStringArrayListExtra("key_picture_arraylist", paths);
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivity(), 101, album);
        live.findViewById(com.obrania.R.id.tv_live_begin).performClick();
        return live;
    }
}
