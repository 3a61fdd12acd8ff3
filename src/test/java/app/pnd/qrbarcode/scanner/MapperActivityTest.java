/*
 * Checks MapperActivity, which reads one string extra under keyValue and opens a screen for it.
 * valuesOpenTheirScreens walks a table of value, expected target and expected forwarded extra.
 * Each value is passed upper-cased, so matching must ignore case. moreAppsAndNoValue covers the
 * store link and a missing value.
 */
package app.pnd.qrbarcode.scanner;

import android.content.Intent;

import app.pnd.qrbarcode.newui.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static app.fcm.MapperUtils.*;
import static app.pnd.qrbarcode.TestSupport.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapperActivityTest {

    private MapperActivity mapper(String value) {
        return Robolectric.buildActivity(MapperActivity.class,
                new Intent().putExtra(keyValue, value)).setup().get();
    }

    /** Each value (any case) opens its screen, forwarding the four action values, and finishes. */
    @Test
    public void valuesOpenTheirScreens() {
        // Each row holds the value, the target activity, and the keyValue extra the target should
        // get, with null meaning no extra. An unknown value lands on DashBoardActivity.
        Object[][] routes = {
                {LAUNCH_SPLASH, SplashActivityV3.class, null},
                {gcmAppLaunch, DashBoardActivity.class, null},
                {gcmFeedbackApp, SplashActivityV3.class, gcmFeedbackApp},
                {gcmRateApp, SplashActivityV3.class, gcmRateApp},
                {gcmShareApp, SplashActivityV3.class, gcmShareApp},
                {gcmRemoveAds, SplashActivityV3.class, gcmRemoveAds},
                {DL_History, HistoryActivity.class, null},
                {DL_CreateQR, GenerateQR.class, null},
                {"unknown", DashBoardActivity.class, null}};
        for (Object[] r : routes) {
            MapperActivity a = mapper(((String) r[0]).toUpperCase());
            Intent next = started(a, (Class) r[1]);
            // With a null expectation this checks that the extra is absent from the started
            // intent.
            assertEquals(r[2], next.getStringExtra(keyValue));
            assertTrue(a.isFinishing());
        }
    }

    /** More apps opens the store; no value just finishes. */
    @Test
    public void moreAppsAndNoValue() {
        // gcmMoreApp is passed as it stands; the result is a view intent for a store page, not an
        // app screen.
        MapperActivity a = mapper(gcmMoreApp);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().startsWith("https://play.google.com/store/"));
        assertTrue(a.isFinishing());
        // A null value starts nothing but still finishes the activity.
        a = mapper(null);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
