/*
 * Builds MainActivity with extras keyed by FireBaseConstants and checks which screen or intent it
 * starts. Each case builds a fresh activity and, for the delayed scanner start, advances its main
 * looper. TestSupport.started pops the recorded intent and checks its target, so a later pop sees
 * only a later start. Package-manager and application shadow settings made inside one test carry
 * over between that test's cases.
 */
package app.pnd.qrbarcode;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import app.pnd.qrbarcode.scanner.ScanningActivity;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static app.pnd.qrbarcode.FireBaseConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The run's one application; feature flags and shadow settings set through it apply to every
     * activity the test builds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** MainActivity shown with the given extras, in key, value pairs. */
    private MainActivity main(String... extras) {
        // Extras are read in pairs, so an odd count would throw at extras[i + 1].
        Intent intent = new Intent(app, MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * With a camera, no extra, TYPE_1 (also over TYPE_2) and a TYPE_2 URI that nothing handles
     * open the scanner after 3 s.
     */
    @Test
    public void scannerOpensAfterSplash() {
        // Without FEATURE_CAMERA no scanner is opened (see noCameraShowsToastAndStays), so this
        // test turns it on first.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        String[][] cases = {{}, {TYPE_1, "x", TYPE_2, "https://example.com/a"}, {TYPE_2, "https://example.com/a"}};
        for (int i = 0; i < 3; i++) {
            // Activity checks are on only for the third case, so the https VIEW intent from TYPE_2
            // cannot resolve and MainActivity falls back to the scanner. In the first two cases
            // the checks are off.
            shadowOf(app).checkActivities(i == 2);
            MainActivity a = main(cases[i]);
            // Nothing has started at 2.9 s, and the next 100 ms reaches 3 s, so the splash delay
            // is pinned to exactly that boundary.
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertNull(shadowOf(a).getNextStartedActivity());
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(100));
            TestSupport.started(a, ScanningActivity.class);
            assertTrue(a.isFinishing());
        }
    }

    /** Leaving during the splash drops the pending start: back starts nothing, a return starts one. */
    @Test
    public void leavingTheSplashDropsItsPendingStart() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // One second into the splash the activity is paused and resumed. Exactly one scanner start
        // follows, and the second pop returning null shows that the start posted before the pause
        // was dropped.
        shadowOf(c.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.pause().resume();
        shadowOf(c.get().getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.started(c.get(), ScanningActivity.class);
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        c = Robolectric.buildActivity(MainActivity.class).setup();
        // Back press, then teardown through destroy. Five seconds later nothing has started, so no
        // pending start outlives leaving.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        shadowOf(c.get().getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void noCameraShowsToastAndStays() {
        // The camera feature is not set here; 4 s is past the 3 s delay, yet only the toast
        // appears and the activity stays open.
        MainActivity a = main(TYPE_1, "x");
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Rear Facing Camera Unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    /** TYPE_2 and TYPE_4 to TYPE_7 start their intent (the lower type wins) and finish. */
    @Test
    public void typesStartTheirIntents() {
        String view = Intent.ACTION_VIEW;
        // Each row is the extras followed by the expected action and a fragment of the data. In
        // the first row TYPE_2 beats TYPE_7. In the second, TYPE_4 beats TYPE_5 and gives a
        // chooser with no data, which String.valueOf turns into "null".
        String[][] cases = {
                {TYPE_7, "x", TYPE_2, "https://example.com/p", view, "https://example.com/p"},
                {TYPE_4, "x", TYPE_5, "x", Intent.ACTION_CHOOSER, "null"},
                {TYPE_5, "x", view, "details?id=com.qsoft.qrscanner"},
                {TYPE_6, "x", view, "developer?id="},
                {TYPE_7, "x", view, "details?id=com.quantum.qrscanner_PRO"}};
        for (String[] c : cases) {
            // copyOf drops the two expected values before building. There is no looper idling,
            // because these types start during setup rather than after the splash delay.
            MainActivity a = main(java.util.Arrays.copyOf(c, c.length - 2));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(c[c.length - 2], next.getAction());
            assertTrue(String.valueOf(next.getData()).contains(c[c.length - 1]));
            assertTrue(a.isFinishing());
        }
    }

    /** TYPE_3 (over TYPE_4) opens InAppPrompt with the text, and Close closes it. */
    @Test
    public void inAppPromptShowsTextAndCloses() {
        // TYPE_3 wins over TYPE_4: MainActivity finishes at once and InAppPrompt receives "Hello"
        // as its text.
        MainActivity a = main(TYPE_4, "x", TYPE_3, "Hello");
        assertTrue(a.isFinishing());
        InAppPrompt prompt = TestSupport.open(a, InAppPrompt.class);
        assertEquals("Hello", ((TextView) prompt.findViewById(R.id.inapp_text)).getText().toString());
        prompt.findViewById(R.id.inapp_close).performClick();
        assertTrue(prompt.isFinishing());
    }
}
