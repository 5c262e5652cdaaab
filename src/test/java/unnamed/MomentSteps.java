package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import android.support.v7.widget.RecyclerView;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.TopicHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the moment, topic and square tests share: creating a topic through its form, posting, finding rows. */
public final class MomentSteps {

    private MomentSteps() {
    }

    /** A small picture file, as the album holds one. */
    public static String picture(String name) {
        return picture(name, 40, 30);
    }

    /** The same, of that size. */
    public static String picture(String name, int width, int height) {
        try {
            File file = File.createTempFile(name, ".png");
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the picker that the activity started last with the picked pictures. */
    public static void pickPictures(Activity activity, String... paths) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(java.util.Arrays.asList(paths));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(SelectPictureActivity.intentSelectedPicture, picked));
    }

    /**
     * Creates a topic through CreateTopicFragment as the logged-in user (picture from the picker, category from
     * TopicCategorySelectFragment: the first of the server's seed, 运动) and returns the topic home it opens, once that
     * has its answers.
     */
    public static TopicHomeActivity createTopic(String title, String intro) {
        return createTopic(title, intro, picture("topic"));
    }

    /** The same, with that picture. */
    public static TopicHomeActivity createTopic(String title, String intro, String picture) {
        return submitTopic(Robolectric.buildActivity(SquareActivity.class,
                new Intent().putExtra("FRG_NAME", CreateTopicFragment.class.getName())).setup().get(), title, intro, picture);
    }

    /** Fills the open topic form (picture, title, intro, the first category), submits it and returns the topic home. */
    public static TopicHomeActivity submitTopic(SquareActivity form, String title, String intro, String picture) {
        form.findViewById(R.id.imv_create_topic_icon).performClick();
        pickPictures(form, picture);
        ((EditText) form.findViewById(R.id.edt_create_topic_title)).setText(title);
        ((EditText) form.findViewById(R.id.edt_create_topic_content)).setText(intro);
        form.findViewById(R.id.rel_create_topic_select_sort).performClick();
        Intent sortIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        SquareActivity sorts = Robolectric.buildActivity(SquareActivity.class, sortIntent).setup().get();
        AdapterView<?> grid = (AdapterView<?>) sorts.findViewById(R.id.grd_topic_category_select);
        MeetSteps.waitUntil(() -> grid.getCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(form).receiveResult(sortIntent, shadowOf(sorts).getResultCode(), shadowOf(sorts).getResultIntent());
        form.findViewById(R.id.btn_create_topic_sure).performClick();
        MeetSteps.waitUntil(form::isFinishing);
        TopicHomeActivity home = started(form, TopicHomeActivity.class);
        waitForHome(home);
        return home;
    }

    /** Waits until the topic home has its answers: its topic's name, and each tab's first page (no tab still loading). */
    public static void waitForHome(TopicHomeActivity home) {
        MeetSteps.waitUntil(() -> ((TextView) home.findViewById(R.id.topic_name)).length() > 0
                && !loading(home.getWindow().getDecorView()));
    }

    /* whether a spinner shows under the view (a list whose first page has not come yet) */
    static boolean loading(View view) {
        if (view instanceof ProgressBar && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (loading(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Posts a text moment from the topic home's publish button (DynamicCreateFragment with the topic). */
    public static void postText(TopicHomeActivity home, String text) {
        MeetSteps.waitUntil(() -> ((TextView) home.findViewById(R.id.topic_name)).length() > 0);
        home.findViewById(R.id.publish).performClick();
        SquareActivity form = started(home, SquareActivity.class);
        ((EditText) form.findViewById(R.id.edt_create_dynamic_input)).setText(text);
        form.findViewById(R.id.txv_toolbar_right).performClick();
        MeetSteps.waitUntil(form::isFinishing);
    }

    /** The topic home (as TopicDetailLauncher opens it) of the topic with that title, once it has its answers. */
    public static TopicHomeActivity openTopic(String title) {
        String id = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", title).get("topic_id").getAsString();
        Activity square = Robolectric.buildActivity(Activity.class).setup().get();
        TopicDetailLauncher.launch(square, Integer.parseInt(id));
        TopicHomeActivity home = started(square, TopicHomeActivity.class);
        waitForText(home, title);
        waitForHome(home);
        return home;
    }

    /** Builds the next screen of that class that the app starts (earlier ones of other classes are passed over). */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        MeetSteps.waitUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            found[0] = intent != null && type.getName().equals(intent.getComponent().getClassName()) ? intent : null;
            return found[0] != null;
        });
        T screen = Robolectric.buildActivity(type, found[0]).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the steps before started
        }
        return screen;
    }

    /** Taps the view with that id in the topmost window (popup, dialog or screen) that holds one. */
    public static void tapInWindows(int id) {
        View[] found = new View[1];
        ShadowLooper.idleMainLooper();
        MeetSteps.waitUntil(() -> {
            List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
            for (int i = roots.size() - 1; i >= 0 && found[0] == null; i--) {
                found[0] = roots.get(i).findViewById(id);
            }
            return found[0] != null;
        });
        found[0].performClick();
    }

    /** Taps the item with that text in the list of a shown dialog (the newest first). */
    public static void chooseInDialog(String text) {
        AdapterView<?>[] found = new AdapterView<?>[1];
        int[] position = new int[1];
        MeetSteps.waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int d = dialogs.size() - 1; d >= 0; d--) {
                AdapterView<?> list = MeetSteps.find(dialogs.get(d).getWindow().getDecorView(), AdapterView.class, null);
                for (int i = 0; list != null && dialogs.get(d).isShowing() && i < list.getCount(); i++) {
                    if (text.equals(String.valueOf(list.getItemAtPosition(i)))
                            || TestServer.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                        found[0] = list;
                        position[0] = i;
                        return true;
                    }
                }
            }
            return false;
        });
        found[0].performItemClick(found[0].getAdapter().getView(position[0], null, found[0]), position[0], position[0]);
    }

    /** Waits until a list of the screen holds a row whose data names that text (rows off the screen count too). */
    public static void waitForRow(Activity activity, String text) {
        MeetSteps.waitUntil(() -> {
            for (BaseAdapter2<?> adapter : adapters(activity.getWindow().getDecorView(), new ArrayList<BaseAdapter2<?>>())) {
                if (new Gson().toJson(adapter.getDataList()).contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static List<BaseAdapter2<?>> adapters(View view, List<BaseAdapter2<?>> found) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseAdapter2) {
            found.add((BaseAdapter2<?>) ((RecyclerView) view).getAdapter());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            adapters(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Scrolls the list to the row whose data names that text, as a finger would, and returns the row. */
    public static View scrollToRow(View list, String text) {
        BaseAdapter2<?> adapter = (BaseAdapter2<?>) ((RecyclerView) list).getAdapter();
        int position = 0;
        while (!new Gson().toJson(adapter.getDataList().get(position)).contains(text)) {
            position++;
        }
        ((RecyclerView) list).scrollToPosition(position + 1);
        MeetSteps.waitUntil(() -> TestServer.texts(list).contains(text));
        return rowWith(list, text);
    }

    /** The row of the list that shows that text. */
    public static View rowWith(View list, String text) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestServer.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity activity, String text) {
        MeetSteps.waitUntil(() -> TestServer.texts(activity).contains(text));
    }

    /** Asserts that the receiver of the fragment's moment actions is registered for this app's broadcasts alone. */
    public static void assertReceiverNotExported(Class<?> fragment) {
        int flags = -1;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver.getClass().getEnclosingClass() == fragment) {
                flags = wrapper.flags;
            }
        }
        assertEquals(fragment.getSimpleName(), Context.RECEIVER_NOT_EXPORTED, flags);
    }
}
