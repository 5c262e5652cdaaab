package com.nordenex.hepaiandroidnew.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.libimsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AccountManager;
import unnamed.IMManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat job: the chat screen, opened as a private chat is opened, sends a typed text and lists it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationDetailActivityTest {

    @Test
    public void typedTextIsSentAndListed() {
        Account account = new Account();
        account.setUser_id("4711");
        account.setToken("tk");
        AccountManager.getInstance().saveAccount(account);
        AccountManager.getInstance().setLoggedIn(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IMManager.getInstance().startPrivateChat(caller, "5001", "Lily", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        ConversationDetailActivity activity = Robolectric.buildActivity(ConversationDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) activity.findViewById(android.R.id.edit)).setText("hello");
        activity.findViewById(R.id.send_message).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("Lily", ((TextView) activity.findViewById(com.nordenex.hepaiandroid.R.id.txv_toolbar_title)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(android.R.id.edit)).getText().toString());
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recyclerview);
        assertTrue(texts(list).toString(), texts(list).toString().contains("hello|"));
    }

    private static StringBuilder texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
