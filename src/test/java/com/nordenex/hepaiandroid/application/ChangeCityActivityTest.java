/*
 * Checks that a located city other than the stored one is offered through ChangeCityActivity, and
 * that accepting stores the located city. Shanghai is stored through AppConfigUtil and
 * MainActivity is built. Robolectric only records the services MainActivity starts, so the
 * location one is run by hand. The recorded activity starts are then searched for the offer. Name
 * and code are read back before and after the confirm.
 */
package com.nordenex.hepaiandroid.application;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.common.config.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing city: the discovery tab locates the device (ConfigService) and, when the located city differs from the
 * chosen one, ChangeCityActivity asks to switch; "切换" makes the located city the app's city.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    @Test
    public void locatedCityOtherThanTheChosenOneIsOfferedAndTaken() {
        TestServer.newUser("13815000601", "City13815000601");
        // The stored city has to differ from the located one, which the checks below expect as 北京市
        // with code 110100.
        AppConfigUtil.setCityName("上海市");
        AppConfigUtil.setCityCode("310100");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service;
        // Every recorded service start is drained; only the one with ConfigService.ACTION_LOCATION
        // is created and given a start command (flags 0, start id 1), and the rest are dropped.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (ConfigService.ACTION_LOCATION.equals(service.getAction())) {
                Robolectric.buildService(ConfigService.class, service).create().startCommand(0, 1);
            }
        }
        // Lets work posted to the main looper run before the started activities are read.
        ShadowLooper.idleMainLooper();

        Intent offer = shadowOf(main).getNextStartedActivity();
        // MainActivity may start other screens first, so the queue is read until the
        // ChangeCityActivity intent turns up.
        while (offer != null && !ChangeCityActivity.class.getName().equals(offer.getComponent().getClassName())) {
            offer = shadowOf(main).getNextStartedActivity();
        }
        ChangeCityActivity dialog = Robolectric.buildActivity(ChangeCityActivity.class, offer).setup().get();
        assertEquals("当前定位城市为北京市，\n是否切换城市？", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // Merely showing the offer must leave the stored city as it was.
        assertEquals("上海市", AppConfigUtil.getCityName());
        // btnOk is the 切换 button; pressing it must close the dialog and write both name and code.
        dialog.findViewById(R.id.btnOk).performClick();

        assertTrue(dialog.isFinishing());
        assertEquals("北京市", AppConfigUtil.getCityName());
        assertEquals("110100", AppConfigUtil.getCityCode());
    }
}
