/*
 * Builds DashBoardActivity with a MapperUtils.keyValue extra, where null means none. It checks the
 * three button starts, the seven settings rows against Preference, and each forwarded action.
 * Every click is followed by a pop of the recorded start, so each check sees only the intent that
 * click made.
 */
package app.pnd.qrbarcode.newui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fcm.MapperUtils;
import app.pnd.qrbarcode.preferences.Preference;
import app.pnd.qrbarcode.scanner.GenerateQR;
import app.pnd.qrbarcode.scanner.HistoryActivity;
import app.pnd.qrbarcode.scanner.ScanningActivity;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static app.pnd.qrbarcode.TestSupport.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    private DashBoardActivity dashboard(String value) {
        // A null String extra is stored as a key with a null value, and getStringExtra reads it as
        // null, the same as no extra.
        return Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra(MapperUtils.keyValue, value)).setup().get();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        DashBoardActivity a = dashboard(null);
        // A plain open starts nothing, so the pop after the scan click sees only that click.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.scan).performClick();
        started(a, ScanningActivity.class);
        a.findViewById(R.id.create).performClick();
        started(a, GenerateQR.class);
        a.findViewById(R.id.history_btn).performClick();
        started(a, HistoryActivity.class);
    }

    /** Each row shows its stored value and its switch writes only its own preference. */
    @Test
    public void settingSwitchesWriteTheirPreference() {
        Preference p = new Preference(RuntimeEnvironment.getApplication());
        // Written before the dashboard is built, so the flash row binds as checked.
        p.setEnableFlash(true);
        ViewGroup list = dashboard(null).findViewById(R.id.settingsList);
        // Rows 4 and 6 are checked by label to pin the row order the array below assumes: beep,
        // vibrate, clipboard, auto, duplicate, history, flash.
        assertEquals("Remember Duplicate", ((TextView) list.getChildAt(4).findViewById(R.id.text)).getText());
        assertEquals("Use Front Light", ((TextView) list.getChildAt(6).findViewById(R.id.text)).getText());
        // Starting states: beep, vibrate and history are on by default, clipboard, auto and
        // duplicate are off, and flash is on from the write above.
        boolean[] want = {true, true, false, false, false, true, true};
        // getChildAt(i) needs all seven rows laid out, since a ListView holds children only for
        // rows on screen. After each click all seven preferences are compared, so a switch that
        // also changed another row would fail.
        for (int i = 0; i < 7; i++) {
            View box = list.getChildAt(i).findViewById(R.id.checkbox);
            assertEquals(want[i], ((android.widget.Checkable) box).isChecked());
            box.performClick();
            want[i] = !want[i];
            assertArrayEquals(want, new boolean[]{p.getEnableBeep(), p.getEnableVibrate(),
                    p.getEnableClipboard(), p.getEnableAuto(), p.getEnableDuplicate(),
                    p.getEnableHistory(), p.getEnableFlash()});
        }
    }

    /** Forwarded values: rate, share and feedback start their intents, remove-ads answers unpaid. */
    @Test
    public void forwardedValuesDoTheirAction() {
        // Rate opens a Play Store details link; sharing goes through a chooser.
        Intent rate = shadowOf(dashboard(MapperUtils.gcmRateApp)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("play.google.com/store/apps/details?id="));
        assertEquals(Intent.ACTION_CHOOSER,
                shadowOf(dashboard(MapperUtils.gcmShareApp)).getNextStartedActivity().getAction());
        Intent mail = shadowOf(dashboard(MapperUtils.gcmFeedbackApp)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback mails the feedback_email resource through a mailto SENDTO intent; the subject
        // set by the dashboard is not checked.
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        // The purchase reports not completed here, so nothing starts and the failure toast is the
        // latest one.
        assertNull(shadowOf(dashboard(MapperUtils.gcmRemoveAds)).getNextStartedActivity());
        assertEquals("Remove Ads purchase not completed", ShadowToast.getTextOfLatestToast());
    }
}
