package com.nordenex.hepaiandroid.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiUrls;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login job: LoginActivity posts the typed account to the API server and keeps the account it gets back. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HttpServer server;
    private String reply;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        URI base = URI.create(ApiUrls.HOST);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (requests) {
                    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                            + " | " + read(exchange.getRequestBody()));
                }
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        AccountManager.getInstance().setLoggedIn(false);
        AccountManager.getInstance().saveAccount(null);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void typedAccountLogsInAndOpensMain() {
        reply = "{\"result\":1,\"msg\":\"ok\",\"data\":{\"user_id\":\"4711\",\"token\":\"tk\",\"netease_token\":\"nt\"}}";
        LoginActivity activity = login("13800000000", "password");
        waitFor(activity, new Condition() {
            @Override
            public boolean met(LoginActivity a) {
                return a.isFinishing();
            }
        });

        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("POST os=Android"));
        assertTrue(requests.get(0), requests.get(0).endsWith(" | user=13800000000&pass=5f4dcc3b5aa765d61d8327deb882cf99"));
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("4711", AccountManager.getInstance().getAccount().getUser_id());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void errorEnvelopeLeavesUserLoggedOut() {
        reply = "{\"result\":0,\"code\":402,\"msg\":\"密码错误\"}";
        LoginActivity activity = login("13800000000", "wrong");
        waitFor(activity, new Condition() {
            @Override
            public boolean met(LoginActivity a) {
                return ShadowToast.getLatestToast() != null;
            }
        });

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests.size());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getAccount());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_account_activity_login)).setText(account);
        ((EditText) activity.findViewById(R.id.edt_psw_activity_login)).setText(password);
        activity.findViewById(R.id.btn_login_activity_login).performClick();
        return activity;
    }

    private interface Condition {
        boolean met(LoginActivity activity);
    }

    // The request runs on a background thread and reports through the main looper.
    private static void waitFor(LoginActivity activity, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met(activity)) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
