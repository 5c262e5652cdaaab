package com.nordenex.hepaiandroid.application;

import com.nordenex.hepaiandroid.TestServer;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.List;

/**
 * MyApplication as the tests run it (src/test/resources/robolectric.properties names it): each test ends once the
 * requests that its screens sent are answered and the answers have run (TestServer.waitForAnswers), and its screens,
 * which Robolectric never destroys (a device would), leave the app's event bus. So no answer of one test lands in the
 * next test's set-up, and no event of the next test reaches a screen of this one. As a test begins, what volley's
 * queue still holds is taken as an earlier test's (TestServer.forgetEarlierRequests).
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        TestServer.forgetEarlierRequests();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestServer.waitForAnswers();
        ((List<?>) ReflectionHelpers.getField(unnamed.EventBus2.getDefault(), "subscribers")).clear();
        // the IM stand-in's pulls of this test's connection end: a message they bring later is dropped, as after a
        // disconnect, instead of landing in the next test's set-up
        io.rong.imlib.RongIMClient im = io.rong.imlib.RongIMClient.getInstance();
        ReflectionHelpers.setField(im, "connection", ReflectionHelpers.<Integer>getField(im, "connection") + 1);
    }
}
