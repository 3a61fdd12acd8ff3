/*
 * Opens history entries from HistoryActivity into HistoryItemActivity and checks the detail
 * fields, the first action's intent, and delete. Deleting on the detail screen marks the slot
 * deleted and sets a delete-item flag. When the paused history screen resumes, it reloads, clears
 * that flag and drops the entry. A second test checks the search action on an address entry.
 */
package app.pnd.qrbarcode.scanner;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import app.pnd.qrbarcode.TestSupport;
import app.pnd.qrbarcode.preferences.SharedPreferences;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static app.pnd.qrbarcode.scanner.CaptureActivityTest.*;
import static app.pnd.qrbarcode.scanner.HistoryActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryItemActivityTest {

    @Test
    public void showsTheTappedEntryActsAndDeleteReloadsHistory() throws Exception {
        setUp();
        capture("URL", "www.example.com", "www.example.com");
        capture("SMS", "12345\nhello", "smsto:12345:hello");
        SharedPreferences p = new SharedPreferences(app);
        ActivityController<HistoryActivity> c = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity h = c.get();

        // The grid is newest first, so cell 0 is the SMS capture in slot 1.
        cell(h, 0).performClick();
        HistoryItemActivity item = TestSupport.open(h, HistoryItemActivity.class);
        assertEquals("12345\nhello", text(item, R.id.content));
        // The date row shows the stored date with its space turned into " | ".
        assertEquals(p.getHistoryDate(app, 1).replace(" ", " | "), text(item, R.id.date));
        assertEquals("SMS", text(item, R.id.contentType));
        assertNotNull(((ImageView) item.findViewById(R.id.qr)).getDrawable());
        // The first button builds an SMS intent, with the number in the smsto data and the message
        // in sms_body.
        Intent sms = tap(item, R.id.btn_first);
        assertEquals("smsto:12345", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));

        cell(h, 1).performClick();
        // Cell 1 is the URL in slot 0; pausing the history screen lets its resume after the delete
        // be driven by hand below.
        c.pause();
        item = TestSupport.open(h, HistoryItemActivity.class);
        assertEquals("http://www.example.com", tap(item, R.id.btn_first).getDataString());
        item.findViewById(R.id.delete_button).performClick();
        shadowOf(item.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(item.getMainLooper()).idle();
        assertTrue(p.getHistoryDelete(0));
        // This flag is what the resume below consumes: after the reload it reads false and slot 0
        // is gone from the list.
        assertTrue(p.getDeleteItem());
        assertTrue(item.isFinishing());

        // LoadHistory runs on the main thread, its result posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        c.resume();
        shadowOf(h.getMainLooper()).idle();
        assertFalse(p.getDeleteItem());
        assertEquals("[1]", ids(h).toString());
    }

    /** Search on an address entry sends the whole web address of its URL line. */
    @Test
    public void addressSearchKeepsTheWholeWebAddress() throws Exception {
        setUp();
        capture("Address", "Ann", "BEGIN:VCARD\nN:Ann\nURL:https://example.org/a\nEND:VCARD");
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        cell(h, 0).performClick();
        HistoryItemActivity item = TestSupport.open(h, HistoryItemActivity.class);
        // The query extra holds the card's URL line whole, scheme and path included.
        assertEquals("https://example.org/a", tap(item, R.id.btn_five).getStringExtra("query"));
    }
}
