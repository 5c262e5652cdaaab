/*
 * Tests the VIP center WebView: buying a membership, and how the page routes links. The page's
 * HTML is fetched again from the WebView's last loaded URL and read as text. The first product's
 * data is passed to the page's JavaScript bridge by reflection, just as its button's onclick would
 * pass it. The pay screen then offers its methods, and the payment ends with a failure toast while
 * the membership stays off. The second test calls the WebViewClient directly to see which URLs
 * stay in the WebView and which leave for the browser.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a membership: the VIP center page lists the products; its button hands one to the page's bridge, the
 * pay screen offers the pay methods, and the payment ends unpaid (the pay stand-in cancels).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalVipCenterActivityTest {

    @Test
    public void buyingAMembershipEndsUnpaid() throws Exception {
        TestServer.newUser("13823000081", "Vip81");
        Activity center = Screens.open(PersonalVipCenterActivity.class, null);
        WebView web = find(center.getWindow().getDecorView());
        // Reads the page as the WebView loaded it, so its text and buttons can be checked without
        // running JavaScript.
        String page = read(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("Vip81：尚未开通会员") && page.contains("超级鸟会员 1个月 ￥30.00"));

        // the page's first 开通 button: onclick="JavaScriptInterface.GoodsPayBridgeReady(this.dataset.product)"
        Matcher button = Pattern.compile("data-product='([^']*)'").matcher(page);
        assertTrue(button.find());
        Object bridge = shadowOf(web).getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method pay = bridge.getClass().getDeclaredMethod("GoodsPayBridgeReady", String.class);
        pay.setAccessible(true);
        // The attribute value is HTML-escaped, so &quot; becomes " again before the string reaches
        // the bridge. setAccessible lets the reflective call go through whatever the method's
        // access.
        pay.invoke(bridge, button.group(1).replace("&quot;", "\""));
        Screens.next();
        TestServer.waitUntil(() -> Screens.texts().containsAll(java.util.Arrays.asList("¥30.00", "支付宝", "确认支付")));
        Screens.tap("确认支付");
        TestServer.waitUntil(() -> "支付失败".equals(Screens.toast()));
        // After the failed payment, the reloaded page must still show no membership, and the local
        // account must keep vip 0.
        assertTrue(read(shadowOf(web).getLastLoadedUrl()).contains("Vip81：尚未开通会员"));
        assertEquals(0, AccountManager.getInstance().getAccount().getVip());
    }

    /** A link from the page to another site goes to the system's browser; a link to its own pages stays in it. */
    @Test
    public void otherSiteOpensOutside() throws Exception {
        TestServer.newUser("13800002102", "Vip2102");
        Activity center = Screens.open(PersonalVipCenterActivity.class, null);
        WebView web = find(center.getWindow().getDecorView());
        String own = shadowOf(web).getLastLoadedUrl();
        // For an outside URL the WebView's loaded URL stays as it was, and an ACTION_VIEW intent
        // carries the link instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/help");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent view = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/help", view.getAction() + " " + view.getDataString());
        // The page's own URL with a fragment must be loaded in the WebView itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own + "#more");
        assertEquals(own + "#more", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search in child order that returns the first WebView, or null if the tree has
     * none. Views that are not ViewGroups end the loop at once.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The "\A" delimiter makes the whole body one token; an empty body would make next() throw
        // NoSuchElementException.
        try (Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.next();
        }
    }
}
