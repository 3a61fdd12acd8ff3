/*
 * Finds the launcher activity through the package manager instead of naming a class, so it follows
 * the manifest. It then advances the splash's main looper in fixed steps so that posted delayed
 * work runs. Robolectric only records a start, so the next started intent is rebuilt here as a
 * live activity. That screen's visible texts are printed by walking its view tree from the decor
 * view.
 */
package app.pnd.qrbarcode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, goes on
 * as a user would (on a first run, a tap on the start button) and prints the screen it reaches.
 * Named outside surefire's test patterns, so only -Dtest=AppStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null for a package with no MAIN/LAUNCHER entry, and the
        // component lookup below would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Two seconds of idling runs the splash's work posted for that span before the start
        // button is checked. When the button is not visible, no click is made, and only the wait
        // below moves the splash on.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View start = splash.findViewById(com.qsoft.qrscanner.R.id.layoutStart);
        if (start.getVisibility() == View.VISIBLE) {
            start.performClick();
        }
        // Seven more seconds runs delayed work posted by the click or the splash. If nothing was
        // started, next is null and the build below throws.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(screen.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, so INVISIBLE and GONE text
        // is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels are printed too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
