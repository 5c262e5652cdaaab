/*
 * Follows the clause link on RegisterActivity into BaseWebViewActivity and reads the URL its
 * WebView last loaded. Robolectric's WebView does not render pages. So the page is fetched
 * straight from that URL and checked for its heading.
 */
package com.nordenex.hepaiandroid.common.component.webview;

import android.content.Intent;
import android.webkit.WebView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.RegisterActivity;
import com.nordenex.hepaiandroid.meet.MeetSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy clause that registration links to: the web screen loads the page that the server serves. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @Test
    public void theRegistrationsClauseLinkShowsTheServedPage() throws Exception {
        TestServer.start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.txvClause).performClick();
        // The clause tap records the web screen's intent, which is replayed into a fresh activity.
        Intent next = shadowOf(register).getNextStartedActivity();
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, next).setup().get();

        // The WebView is looked up by class in the window's decor view.
        WebView view = MeetSteps.find(web.getWindow().getDecorView(), WebView.class, null);
        // With \A as delimiter, next() returns the whole stream as a single token.
        try (Scanner page = new Scanner(new URL(shadowOf(view).getLastLoadedUrl()).openStream(),
                StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            assertTrue(page.next().contains("<h1>隐私条款</h1>"));
        }
    }
}
