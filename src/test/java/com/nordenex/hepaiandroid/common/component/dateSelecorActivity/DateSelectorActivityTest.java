/*
 * Opens DateSelectorActivity with the end-time limit and drives its hour and minute wheels. The
 * first test submits a half time, which must be refused by a dialog. It then submits a day alone,
 * which must come back at 23:59 with the no-time flag. The second test shifts the default time
 * zone so the local clock reads 23 o'clock. It then checks that submitting the untouched default
 * closes the screen.
 */
package com.nordenex.hepaiandroid.common.component.dateSelecorActivity;

import android.content.Intent;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The date picker as a meeting's form opens it: an hour without minutes is refused, a day without a time ends at 23:59, the
 * default (an hour from now) is taken as it stands. */
@RunWith(RobolectricTestRunner.class)
public class DateSelectorActivityTest {

    @Test
    public void aDayWithoutATimeGoesBackAsItsLastMinuteAndAHalfTimeIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateSelectorActivity.class)
                .putExtra(DateSelectorActivity.extraFromOtherPage, DateSelectorActivity.limitTypeEnd);
        DateSelectorActivity picker = Robolectric.buildActivity(DateSelectorActivity.class, intent).setup().get();
        WheelView hour = (WheelView) picker.findViewById(R.id.wlTime);
        WheelView minute = (WheelView) picker.findViewById(R.id.wlMin);
        // Hour item 3 with minute item 0 is the hour-without-minutes case that the submit must
        // refuse.
        hour.setCurrentItem(3);
        minute.setCurrentItem(0);
        picker.findViewById(R.id.btnSubmit).performClick();
        // The refusal shows as a dialog, whose texts are read through TestServer.texts; the picker
        // stays open.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(TestServer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择正确的时间"));
        assertFalse(picker.isFinishing());

        // With item 0 on both wheels the day has no time: the result comes back with code 24, a
        // Date at 23:59 of that day, and extraNoTimeNoMin set.
        hour.setCurrentItem(0);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(24, shadowOf(picker).getResultCode());
        // The returned Date is read in the default zone, the same one the picker used.
        Calendar picked = Calendar.getInstance();
        picked.setTime((Date) shadowOf(picker).getResultIntent().getSerializableExtra(DateSelectorActivity.extraTime));
        assertEquals(23, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, picked.get(Calendar.MINUTE));
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra(DateSelectorActivity.extraNoTimeNoMin, false));
    }

    @Test
    public void theDefaultHourFromNowIsTakenAfter23() {
        TimeZone zone = TimeZone.getDefault();
        // a zone whose clock now reads 23:xx, so the default hour is tomorrow's
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is chosen so the local hour is 23: for UTC hour 5 it is ((23 − 5 + 36) % 24 −
        // 12) = −6 hours, giving 23; for UTC hour 20 it is +3, again 23. Adding 36 keeps the sum
        // positive before the modulo, and the result stays within −12 to +11 hours.
        TimeZone.setDefault(new SimpleTimeZone(((23 - utcHour + 36) % 24 - 12) * 3600000, "late"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateSelectorActivity.class)
                    .putExtra(DateSelectorActivity.extraFromOtherPage, DateSelectorActivity.limitTypeEnd);
            DateSelectorActivity picker = Robolectric.buildActivity(DateSelectorActivity.class, intent).setup().get();
            picker.findViewById(R.id.btnSubmit).performClick();
            assertTrue(picker.isFinishing());
        } finally {
            // The default zone is put back even when an assertion fails, so later tests see the
            // real zone.
            TimeZone.setDefault(zone);
        }
    }
}
