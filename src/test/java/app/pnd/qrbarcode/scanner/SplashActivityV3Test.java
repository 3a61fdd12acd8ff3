package app.pnd.qrbarcode.scanner;

import android.content.Intent;
import android.view.View;

import app.fcm.GCMPreferences;
import app.fcm.MapperUtils;
import app.pnd.qrbarcode.newui.DashBoardActivity;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static app.pnd.qrbarcode.TestSupport.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityV3Test {

    /** Shows the splash and runs its fade-in and the ad stand-in's answer. */
    private SplashActivityV3 splash(Intent intent) {
        SplashActivityV3 a = Robolectric.buildActivity(SplashActivityV3.class, intent).setup().get();
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return a;
    }

    /** First run: the ad answer is ignored; the start button's tap opens the dashboard with the value. */
    @Test
    public void firstRunOpensDashboardOnStartTap() {
        SplashActivityV3 a = splash(new Intent().putExtra(MapperUtils.keyValue, MapperUtils.gcmShareApp));
        assertNull(shadowOf(a).getNextStartedActivity());
        View start = a.findViewById(R.id.layoutStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MapperUtils.gcmShareApp,
                started(a, DashBoardActivity.class).getStringExtra(MapperUtils.keyValue));
        assertTrue(a.isFinishing());
        assertFalse(new GCMPreferences(a).isFirsttime());
    }

    /** Later run: the ad answer opens the dashboard once, without a tap; the 6 s timer adds none. */
    @Test
    public void laterRunOpensDashboardOnce() {
        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstTime(false);
        SplashActivityV3 a = splash(new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.layoutStart).getVisibility());
        assertNull(started(a, DashBoardActivity.class).getExtras());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A value the splash does not know opens the dashboard plainly too.
        a = splash(new Intent().putExtra(MapperUtils.keyValue, "unknown"));
        assertNull(started(a, DashBoardActivity.class).getExtras());
    }
}
