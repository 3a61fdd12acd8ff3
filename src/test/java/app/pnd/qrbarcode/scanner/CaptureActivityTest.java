/*
 * Gives CaptureActivity the extras the scanner sends and checks three things: the history entry it
 * writes, the intents each result type's buttons start, and the delete path. Each entry gets a
 * real JPEG in the public Pictures directory, registered through
 * ScanningActivity.getImageContentUri. Deletion can therefore be checked both on disk and as a
 * media-store row. Every capture adds one history entry, so slot numbers follow the order of the
 * captures within a test.
 */
package app.pnd.qrbarcode.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.pnd.qrbarcode.TestSupport;
import app.pnd.qrbarcode.preferences.Preference;
import app.pnd.qrbarcode.preferences.SharedPreferences;

import com.qsoft.qrscanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Set again before each test because Robolectric gives each test a new application.
     */
    static Context app;
    /** The image file of the last entry made. */
    static File image;

    @Before
    public void init() {
        setUp();
    }

    static void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The six extras as the scanner sends them, for a JPEG saved and registered as it saves one. */
    static Intent extras(String resultType, String content, String resultText) throws Exception {
        // mkdirs because the directory may not exist yet; createTempFile adds a random part, so
        // each entry gets its own file.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        image = File.createTempFile("QR_Image", ".jpg", dir);
        try (OutputStream out = new FileOutputStream(image)) {
            // A real 8x8 JPEG, so the image behind the content Uri can be decoded when the screen
            // shows it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent(app, CaptureActivity.class).putExtra("value", "1")
                .putExtra("bitmap", ScanningActivity.getImageContentUri(app, image).toString())
                .putExtra("type", "QR_CODE").putExtra("content", content)
                .putExtra("resultType", resultType).putExtra("resultText", resultText);
    }

    /** The result screen for a new entry, which writes the entry's history slot. */
    static ActivityController<CaptureActivity> capture(String resultType, String content, String resultText) throws Exception {
        return Robolectric.buildActivity(CaptureActivity.class, extras(resultType, content, resultText)).setup();
    }

    /** Clicks the view and gives the intent it started, or null. */
    static Intent tap(Activity a, int id) {
        // Returns null when the click started nothing, as the unparseable calendar case expects.
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void writesSlotOpensUrlEditsTitleAndDeletes() throws Exception {
        ActivityController<CaptureActivity> c = capture("URL", "http://example.com/a b", "http://example.com/a b");
        CaptureActivity a = c.get();
        SharedPreferences p = new SharedPreferences(app);
        // A fresh run starts the counter at 0, so this first entry fills slot 0 and leaves the
        // counter at 1.
        assertEquals(1, p.getCounter(app));
        String uri = p.getHistoryThumbNail(app, 0);
        assertEquals(ScanningActivity.getImageContentUri(app, image).toString(), uri);
        assertEquals("http://example.com/a b", p.getHistoryContent(app, 0));
        assertEquals("URL", p.getHistoryResultType(app, 0));
        assertEquals("http://example.com/a b", p.getHistoryResultText(app, 0));
        assertEquals("QR_CODE", p.getHistoryType(app, 0));
        assertTrue(p.getHistoryDate(app, 0).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
        // The stored "dd-MM-yyyy HH:mm" date is shown with its space replaced by " | ".
        assertEquals(p.getHistoryDate(app, 0).replace(" ", " | "), text(a, R.id.date));
        assertEquals("URL", text(a, R.id.contentType));

        // The URL button views the content as given, space included and unencoded.
        Intent view = tap(a, R.id.btn_first);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a b", view.getDataString());
        // Copy URL hands SecretSecurePrompt the form-encoded content, where the space becomes "+",
        // for appending to the QR image link.
        a.findViewById(R.id.copyurl).performClick();
        assertEquals(URLEncoder.encode("http://example.com/a b", "UTF-8"),
                TestSupport.started(a, SecretSecurePrompt.class).getStringExtra("secure_link"));

        a.findViewById(R.id.edit).performClick();
        // Saving in EditPageActivity finishes it. The new title and its tag show only after pause
        // and resume, so the controller is cycled before checking.
        EditPageActivity edit = TestSupport.open(a, EditPageActivity.class);
        ((TextView) edit.findViewById(R.id.edit1)).setText("Shop");
        edit.findViewById(R.id.btn).performClick();
        assertTrue(edit.isFinishing());
        c.pause().resume();
        assertEquals("Shop", text(a, R.id.editValue));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tag).getVisibility());

        // Delete asks for confirmation; after a second the dialog is up and its positive button
        // confirms. Slot 0 is then flagged deleted and the delete flag is set. The file and its
        // media-store row are both gone, and the screen finishes.
        a.findViewById(R.id.delete_button).performClick();
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertTrue(p.getHistoryDelete(0));
        assertTrue(p.getDeleteItem());
        assertFalse(image.exists());
        assertEquals(0, app.getContentResolver().query(Uri.parse(uri), null, null, null, null).getCount());
        assertTrue(a.isFinishing());
    }

    @Test
    public void typeButtonsStartTheirIntents() throws Exception {
        // Email content is to, subject and body on separate lines, giving a mailto data and two
        // extras.
        Intent i = tap(capture("Email", "a@b.c\nHi\nYo", "MATMSG:TO:a@b.c;SUB:Hi;BODY:Yo;;").get(), R.id.btn_first);
        assertEquals("mailto:a@b.c", i.getDataString());
        assertEquals("Hi", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Yo", i.getStringExtra(Intent.EXTRA_TEXT));
        // SMS content is the number, then the body; the body goes in "sms_body".
        i = tap(capture("SMS", "12345\nhello", "smsto:12345:hello").get(), R.id.btn_first);
        assertEquals("smsto:12345", i.getDataString());
        assertEquals("hello", i.getStringExtra("sms_body"));
        i = tap(capture("Contact", "12345", "tel:12345").get(), R.id.btn_first);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:12345", i.getDataString());
        assertEquals("geo:12.5,77.6", tap(capture("GEO", "12.5,77.6", "geo:12.5,77.6").get(), R.id.btn_first).getDataString());
        // Content is title, begin and end; 10:00 to 11:00 gives 3,600,000 ms between the
        // "beginTime" and "endTime" extras. Replacing "Jan 05" with "soon" makes the dates
        // unparseable, and then no intent starts.
        String event = "Party\nJan 05,2024 10:00:00 AM\nJan 05,2024 11:00:00 AM";
        i = tap(capture("CALENDAR", event, "BEGIN:VEVENT").get(), R.id.btn_first);
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals("Party", i.getStringExtra("title"));
        assertEquals(3600000, i.getLongExtra("endTime", 0) - i.getLongExtra("beginTime", 0));
        assertNull(tap(capture("CALENDAR", event.replace("Jan 05", "soon"), "BEGIN:VEVENT").get(), R.id.btn_first));

        // For a vCard the five buttons mail, add a contact, dial, map the address and search the
        // URL.
        CaptureActivity a = capture("Address", "Ann", "BEGIN:VCARD\nN:Ann\nTEL;CELL:555\nEMAIL;INTERNET:ann@x.org\n"
                + "ADR:PO;Ext;Main St;Town;ST\nURL:https://example.org\nEND:VCARD").get();
        assertEquals("mailto:ann@x.org", tap(a, R.id.btn_first).getDataString());
        assertEquals("555", tap(a, R.id.btn_sec).getStringExtra("phone"));
        assertEquals("tel:555", tap(a, R.id.btn_third).getDataString());
        // The ADR parts "PO;Ext;Main St;Town;ST" are joined with spaces and Uri-encoded, so every
        // space becomes %20.
        assertEquals("geo:0,0?q=PO%20Ext%20Main%20St%20Town%20ST", tap(a, R.id.btn_fourth).getDataString());
        assertEquals("https://example.org", tap(a, R.id.btn_five).getStringExtra("query"));
        // A card with no ADR line opens the map with no query.
        assertEquals("geo:", tap(capture("Address", "Bo", "BEGIN:VCARD\nN:Bo\nEND:VCARD").get(), R.id.btn_fourth).getDataString());
        // A WIFI entry shows the network name and its type under labels, and keeps btn_first
        // visible.
        a = capture("WIFI", "Home", "WIFI:T:WPA;S:Home;P:pw;;").get();
        assertEquals("Network Name\nHome\nType\nWPA", text(a, R.id.content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_first).getVisibility());

        // Open automatically and copy to clipboard act as the screen opens.
        Preference settings = new Preference(app);
        // With auto-open and clipboard on, the Text capture below views "hello" and copies it as
        // soon as it opens.
        settings.setEnableAuto(true);
        settings.setEnableClipboard(true);
        a = capture("Text", "hello", "hello").get();
        assertEquals("hello", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("hello", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());
        SharedPreferences p = new SharedPreferences(app);
        // This test made ten captures, so the counter is 10; Ann's card was the seventh, so it
        // sits in slot 6.
        assertEquals(10, p.getCounter(app));
        assertEquals("Ann", p.getHistoryContent(app, 6));
    }
}
