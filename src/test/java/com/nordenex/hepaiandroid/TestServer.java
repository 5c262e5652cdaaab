package com.nordenex.hepaiandroid;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.account.dao.Account;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ApiConfig2;
import unnamed.ApiRequestBuilder;
import unnamed.ApiUrls;
import unnamed.GsonUtils;
import unnamed.HttpClient;
import unnamed.HttpClient2;
import unnamed.PhoneTypeRequest;
import unnamed.RegisterRequest;

import static org.junit.Assert.assertTrue;

/**
 * What the job tests share: the API server stand-in on the tests' API base (started once, kept for the whole
 * run, so each test uses its own phone numbers), users registered through the app's own requests and logged in
 * through LoginActivity, and waiting for answers that come through the main looper.
 */
public final class TestServer {
    public static final String SMS_CODE = "246810";
    public static final String PASSWORD = "secret123";
    /** The server stand-in started by this test JVM, for reading its store. */
    public static final ApiServer SERVER;
    /** The requests of volley's queue that an earlier test left there (see forgetEarlierRequests). */
    private static final Set<Object> EARLIER_REQUESTS = new HashSet<>();

    static {
        System.setProperty("hepai.server.smsCode", SMS_CODE);
        SERVER = ApiServer.ensureRunning(ApiUrls.HOST);
    }

    private TestServer() {
    }

    /** Makes sure the server runs (the class's loading starts it). */
    public static void start() {
    }

    /** Registers a user through the app's own request classes (checkPhoneUrl sends the code, registerUrl uses it). */
    public static Account register(String phone, String nickname) {
        return register(phone, nickname, null);
    }

    /** The same, with the avatar that the registration's profile step picked (null: none). */
    public static Account register(String phone, String nickname, File avatar) {
        final List<Object> answers = new ArrayList<>();
        HttpClient2.getJsonString(ApiConfig2.ApiUrls.checkPhoneUrl,
                GsonUtils.toJson(new PhoneTypeRequest(phone, 1), PhoneTypeRequest.class), collect(answers));
        waitUntil(() -> answers.size() == 1);
        HttpClient2.uploadFiles(ApiConfig2.ApiUrls.registerUrl, GsonUtils.toJson(
                new RegisterRequest(phone, PASSWORD, SMS_CODE, 1, "19900101", nickname), RegisterRequest.class),
                avatar == null ? new HashMap<String, File>() : Collections.singletonMap("UploadForm[file][]", avatar), collect(answers));
        waitUntil(() -> answers.size() == 2);
        AccountManager.getInstance().clear();
        return (Account) answers.get(1);
    }

    /** Logs in through LoginActivity with the typed phone and password; returns the screen. */
    public static LoginActivity typeLogin(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_account_activity_login)).setText(phone);
        ((EditText) activity.findViewById(R.id.edt_psw_activity_login)).setText(password);
        activity.findViewById(R.id.btn_login_activity_login).performClick();
        return activity;
    }

    /** A new user, registered and logged in as the app keeps a logged-in account. */
    public static Account newUser(String phone, String nickname) {
        register(phone, nickname);
        final LoginActivity activity = typeLogin(phone, PASSWORD);
        waitUntil(activity::isFinishing);
        return AccountManager.getInstance().getAccount();
    }

    /** Runs the main looper until done holds; requests run on background threads. */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("no answer within 20 s", i < 1000);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until the IM stand-in has answered the login's connect: the logged-in user is its user,
     * no connect is still asking the server (its "rongcloud-connect" thread), and its answer has run.
     */
    public static void waitForIm() {
        waitUntil(() -> AccountManager.getInstance().getAccount().getUser_id().equals(RongIMClient.getInstance().getCurrentUserId())
                && Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> "rongcloud-connect".equals(thread.getName()))
                && ShadowLooper.shadowMainLooper().isIdle());
    }

    /**
     * Runs the main looper until the IM stand-in has no delivery in flight: no connect or send is still asking the
     * server (its "rongcloud-connect" or "rongcloud-send" thread), the server keeps no message for the connected user,
     * each pull ("rongcloud-pull") is between two asks; then runs what they handed on. Else the pull, which goes on
     * after the test, hands it to the next test's looper.
     */
    public static void waitForDeliveries() {
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> "rongcloud-connect".equals(thread.getName())
                || "rongcloud-send".equals(thread.getName())
                || "rongcloud-pull".equals(thread.getName()) && thread.getState() != Thread.State.TIMED_WAITING)
                && SERVER.store().table("im_messages", "message_id").findAll("to", RongIMClient.getInstance().getCurrentUserId()).isEmpty());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until no request is in flight (ApiClient's and HttpClient's executors, ApiRequestBuilder's
     * volley queue) and no answer is still being read (ApiCallback's AsyncTask), then the answers that they posted,
     * until that holds twice in a row, since an answer that has run may send the next request. Each test ends so
     * (TestMyApplication), else an answer lands in the next test's set-up or screens.
     */
    public static void waitForAnswers() {
        for (int quiet = 0; quiet < 2; ) {
            waitUntil(TestServer::answered);
            ShadowLooper.idleMainLooper();
            quiet = answered() ? quiet + 1 : 0;
        }
    }

    /**
     * Takes the requests that volley's queue still holds as an earlier test's, as the test begins (TestMyApplication):
     * an answer that its test's looper did not run went with that looper, so they stay in the queue unfinished.
     */
    public static void forgetEarlierRequests() {
        EARLIER_REQUESTS.clear();
        EARLIER_REQUESTS.addAll(volleyRequests());
    }

    private static Collection<?> volleyRequests() {
        RequestQueue queue = ReflectionHelpers.getStaticField(ApiRequestBuilder.class, "requestQueue");
        if (queue == null) {
            return Collections.emptySet();
        }
        Collection<?> requests = ReflectionHelpers.getField(queue, "mCurrentRequests");
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static boolean answered() {
        return idle(ReflectionHelpers.getStaticField(ApiClient.class, "EXECUTOR"))
                && idle(ReflectionHelpers.getStaticField(HttpClient.class, "EXECUTOR"))
                && idle((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR)
                && EARLIER_REQUESTS.containsAll(volleyRequests())
                && ShadowLooper.shadowMainLooper().isIdle();
    }

    private static boolean idle(ThreadPoolExecutor executor) {
        return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
    }

    /** The texts that a view and its children show. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static ApiCallback<Account> collect(final List<Object> answers) {
        return new ApiCallback<Account>(Account.class) {
            @Override
            public boolean onSuccess(Account data) {
                answers.add(data);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                throw new AssertionError("error " + errorCode);
            }
        };
    }
}
