/*
 * Covers the ways the splash hands over. On a first launch it goes to the guide, and through the
 * guide to login. On a later launch its timer leads to the main screen. A tap must lead to the
 * main screen too, with no second start once the timer runs out. Each test sets the stored account
 * and the first-launch state before building the splash.
 */
package com.nordenex.hepaiandroid.application;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.account.dao.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AccountManager;
import unnamed.FirstLaunchHelper;
import unnamed.LaunchTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A first start: the splash hands over to the guide, which pages on by itself; its end page's button opens login.
 * A later start shows the splash, which goes on to the main screen for a stored login.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstStartRunsTheGuideToLogin() {
        // a fresh install: nobody logged in, the guide not yet shown
        AccountManager.getInstance().setLoggedIn(false);
        AccountManager.getInstance().saveAccount(null);
        FirstLaunchHelper.getInstance().setFirstLaunch(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guide has to be started during creation alone, before any looper time passes.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_activity);
        // The pager turns pages by itself on the main looper; it is idled in 500 ms steps, at most
        // 60 times (30 s of looper time), until page index 3 is current.
        for (int i = 0; i < 60 && pager.getCurrentItem() < 3; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, pager.getCurrentItem());

        View button = null;
        // The end page is found by its IS_END argument rather than by position; if no page carries
        // it, button stays null and the check fails.
        for (Fragment page : guide.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getBoolean("IS_END")) {
                button = page.getView().findViewById(R.id.rel_guide_btn);
            }
        }
        assertTrue(button.isShown());
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Leaving the guide by its button must clear the first-launch mark.
        assertFalse(LaunchTracker.isFirstLaunch());
    }

    @Test
    public void laterStartGoesFromSplashToMainForAStoredLogin() {
        Account account = new Account();
        account.setUser_id("4712");
        account.setToken("tk");
        AccountManager.getInstance().saveAccount(account);
        AccountManager.getInstance().setLoggedIn(true);
        // Marking the guide as shown keeps the splash from sending this start to the guide.
        LaunchTracker.markGuideShown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time let the splash's delayed start run without any tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTapOnTheSplashOpensMainOnce() throws Exception {
        Account account = new Account();
        account.setUser_id("4713");
        account.setToken("tk");
        AccountManager.getInstance().saveAccount(account);
        AccountManager.getInstance().setLoggedIn(true);
        LaunchTracker.markGuideShown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_item_btn).performClick();
        // past the splash's 3 s timer
        Thread.sleep(3300);
        // Idling now would run a start the timer still has pending, so the null check after the
        // first start shows that only one MainActivity was started.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
