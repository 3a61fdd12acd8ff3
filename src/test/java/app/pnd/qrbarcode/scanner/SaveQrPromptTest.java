/*
 * Builds SaveQrPrompt from the intent the extras helper makes and checks that Save forwards six
 * extras unchanged to CaptureActivity, shows a toast and finishes. Building CaptureActivity from
 * the forwarded intent then writes the content into history slot 0. A second instance with value
 * "0" shows another heading, and Cancel only finishes.
 */
package app.pnd.qrbarcode.scanner;

import android.content.Intent;

import app.pnd.qrbarcode.TestSupport;
import app.pnd.qrbarcode.preferences.SharedPreferences;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static app.pnd.qrbarcode.scanner.CaptureActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveQrPromptTest {

    @Test
    public void saveForwardsTheSixExtrasAndCancelCloses() throws Exception {
        setUp();
        Intent in = extras("URL", "http://example.com", "http://example.com").setClass(app, SaveQrPrompt.class);
        SaveQrPrompt s = Robolectric.buildActivity(SaveQrPrompt.class, in).setup().get();
        assertEquals("Scan Successfully", text(s, R.id.apptext));
        s.findViewById(R.id.save).performClick();
        Intent out = TestSupport.started(s, CaptureActivity.class);
        // These six keys are the whole hand-off; CaptureActivity is later built from out alone.
        for (String k : new String[]{"value", "bitmap", "type", "content", "resultType", "resultText"}) {
            assertEquals(in.getStringExtra(k), out.getStringExtra(k));
        }
        assertTrue(s.isFinishing());
        assertEquals("Image has been saved successfully", ShadowToast.getTextOfLatestToast());
        // Building CaptureActivity from the forwarded intent writes the history slot checked on
        // the next line.
        Robolectric.buildActivity(CaptureActivity.class, out).setup();
        assertEquals("http://example.com", new SharedPreferences(app).getHistoryContent(app, 0));

        // putExtra changes in itself, so this instance differs from the first only in value.
        s = Robolectric.buildActivity(SaveQrPrompt.class, in.putExtra("value", "0")).setup().get();
        assertNotEquals("Scan Successfully", text(s, R.id.apptext));
        s.findViewById(R.id.cancel).performClick();
        assertTrue(s.isFinishing());
        // Cancel starts no activity.
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
