package com.nordenex.hepaiandroid.meet;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.beans.Meeting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the meeting tests share: publishing through the form, picking in list dialogs, finding views by text. */
public final class MeetSteps {

    private MeetSteps() {
    }

    /** Publishes an eating meeting through MeetingEatActivity (any time, any place) as the logged-in user. */
    public static Meeting publishEat(String memo) {
        return publishEat(memo, "不限");
    }

    /** The same, open to the sex chosen in the form's sex row ("不限", "男", "女"). */
    public static Meeting publishEat(String memo, String sex) {
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        find(form.findViewById(R.id.cgMeetingSex), CheckBox.class, sex).performClick();
        form.findViewById(R.id.btnMeetinTime).performClick();
        pick(1);
        form.findViewById(R.id.btnMeetinAddress).performClick();
        pick(3);
        ((EditText) form.findViewById(R.id.etMemo)).setText(memo);
        form.findViewById(R.id.btnMeetinPublish).performClick();
        TestServer.waitUntil(form::isFinishing);
        return (Meeting) shadowOf(form).getNextStartedActivity().getSerializableExtra("extra_object");
    }

    /** Like TestServer.waitUntil, but lets the clock run, so lists lay out the rows that arrive. */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("no answer within 20 s", i < 1000);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the item at that position of the list dialog just shown. */
    public static void pick(int position) {
        ShadowLooper.idleMainLooper();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The latest dialog's content. */
    public static View dialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /** The content of the latest popup window. */
    public static View popup() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first view of that class under root (with that text, unless text is null). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
