/*
 * Exercises ScanningActivity with real QR codes from zxing's QRCodeWriter, fed in two ways. scan
 * builds an NV21 preview frame from the code, decodes it with MultiFormatReader and hands the
 * result to the activity's private callback field. image writes a PNG and returns a media content
 * uri for the gallery result path. Preferences and history are real and set per test, and the
 * tests check which screen opens, and with which extras, under the history, duplicate, flash and
 * don't-show settings. field reads private state by reflection, so renaming callback or decodeMode
 * breaks these tests.
 */
package app.pnd.qrbarcode.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import app.pnd.qrbarcode.TestSupport;
import app.pnd.qrbarcode.preferences.Preference;
import app.pnd.qrbarcode.preferences.SharedPreferences;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.qsoft.qrscanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner screen as the camera and the gallery feed it: real zxing-written codes, real
 * preferences and history, the media-store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanningActivityTest {

    /**
     * Parses as the URL result type in the camera and gallery tests.
     */
    private static final String URL = "http://example.com/menu";

    /**
     * Both wrap the application's stored settings and history, so values set in a test are there
     * when an activity is started afterwards.
     */
    private Preference preference;
    private SharedPreferences history;

    @Before
    public void setUp() {
        // Granted before any activity is built, since each test builds one through start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // else the camera-error dialog shows
        preference = new Preference(RuntimeEnvironment.getApplication());
        history = new SharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cameraScanOpensCaptureWithTheSixExtras() throws Exception {
        ScanningActivity scanner = start();
        scan(scanner, URL);
        Intent capture = TestSupport.started(scanner, CaptureActivity.class);
        // value "1" marks a camera scan; the gallery path sends "3".
        assertEquals("1", capture.getStringExtra("value"));
        assertEquals("QR_CODE", capture.getStringExtra("type"));
        assertEquals(URL, capture.getStringExtra("content"));
        assertEquals("URL", capture.getStringExtra("resultType"));
        assertEquals(URL, capture.getStringExtra("resultText"));
        // The snapshot is saved as a JPEG under the content uri. (Robolectric's YuvImage writes no
        // JPEG, so its pixels are a blank stand-in for the frame, not the code.)
        InputStream saved = scanner.getContentResolver().openInputStream(Uri.parse(capture.getStringExtra("bitmap")));
        // The first two bytes, read big-endian, must be FF D8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, saved.read() << 8 | saved.read());
    }

    @Test
    public void settingsPickTheScreenAScanOpens() throws Exception {
        // With history off, a scan goes to SaveQrPrompt instead of CaptureActivity.
        preference.setEnableHistory(false);
        ScanningActivity scanner = start();
        scan(scanner, URL);
        assertEquals(URL, TestSupport.started(scanner, SaveQrPrompt.class).getStringExtra("content"));

        // Remember Duplicate: a fresh history, one with another code, one adding a deleted copy.
        preference.setEnableHistory(true);
        preference.setEnableDuplicate(true);
        // The three scans below share this one activity; the history is changed between them
        // without restarting it.
        scanner = start();
        scan(scanner, URL);
        assertEquals(URL, TestSupport.started(scanner, CaptureActivity.class).getStringExtra("content"));
        addToHistory("http://example.com/other");
        scan(scanner, URL);
        assertEquals(URL, TestSupport.started(scanner, CaptureActivity.class).getStringExtra("content"));
        addToHistory(URL);
        // Slot 1 now holds the same URL but marked deleted, and the scan still opens
        // CaptureActivity with no dialog.
        history.setHistoryDelete(1, true);
        scan(scanner, URL);
        assertEquals(URL, TestSupport.started(scanner, CaptureActivity.class).getStringExtra("content"));
    }

    @Test
    public void duplicateScanAsksBeforeReplacingTheOldEntry() throws Exception {
        preference.setEnableDuplicate(true);
        // Slot 0 holds text that contains URL but is not equal to it, and scanning URL still
        // raises the duplicate dialog.
        addToHistory("Before: " + URL);
        ScanningActivity scanner = start();
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();

        scan(scanner, URL);
        view.stopDecoding(); // what the view does after handing on a single-shot result
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scanner.getString(R.string.duplicate_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative keeps the old entry, starts nothing, and puts the view back into single
        // decoding so scanning can go on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // decodeMode is private in BarcodeView and is read by reflection; SINGLE means decoding
        // has resumed after the stop above.
        assertEquals("SINGLE", String.valueOf(field(BarcodeView.class, view, "decodeMode")));
        assertFalse(history.getHistoryDelete(0));
        assertNull(shadowOf(scanner).getNextStartedActivity());

        scan(scanner, URL);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive marks the old slot 0 deleted and opens CaptureActivity for the new scan.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(history.getHistoryDelete(0));
        assertEquals(URL, TestSupport.started(scanner, CaptureActivity.class).getStringExtra("content"));
    }

    @Test
    public void resultTypesFollowTheParsedContent() throws Exception {
        ScanningActivity scanner = start();
        // Each row holds the scanned text and the expected resultType; the text doubles as the
        // assertion message, so a failure names its case.
        String[][] cases = {
                {"mailto:ann@example.com", "Email"},
                {"MATMSG:TO:ann@example.com;SUB:Hi;BODY:Hello;;", "Email"},
                {"tel:+15550100", "Contact"},
                {"SMSTO:+15550100:Hello", "SMS"},
                {"geo:48.85,2.35", "GEO"},
                {"WIFI:S:home;T:WPA;P:secret;;", "WIFI"},
                {"BEGIN:VCARD\nN:Ann\nEND:VCARD", "Address"},
                {"just some words", "Text"},
        };
        for (String[] c : cases) {
            scan(scanner, c[0]);
            assertEquals(c[0], c[1], TestSupport.started(scanner, CaptureActivity.class).getStringExtra("resultType"));
        }
    }

    @Test
    public void galleryImageWithACodeOpensCapture() throws Exception {
        // With the prompt suppressed, the gallery button starts the picker at once instead of
        // GalleryPickerPrompt.
        preference.setDontShow(true);
        ScanningActivity scanner = start();
        scanner.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(scanner).getNextStartedActivityForResult();
        // The result must come back under this same request code for the activity to decode it.
        assertEquals(1011, request.requestCode);
        Intent chooser = request.intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The result's data is the picked image's content uri.
        shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image(qr(URL))));
        Intent capture = TestSupport.started(scanner, CaptureActivity.class);
        // "3" marks a gallery decode, against "1" for the camera.
        assertEquals("3", capture.getStringExtra("value"));
        assertEquals(URL, capture.getStringExtra("resultText"));
        assertEquals("URL", capture.getStringExtra("resultType"));
        // With Remember Duplicate on, a code not in the history opens it as well.
        preference.setEnableDuplicate(true);
        scanner = start();
        // onActivityResult is called directly with the gallery request code, so no picker is
        // involved.
        scanner.onActivityResult(1011, Activity.RESULT_OK, new Intent().setData(image(qr(URL))));
        assertEquals(URL, TestSupport.started(scanner, CaptureActivity.class).getStringExtra("resultText"));
    }

    @Test
    public void galleryWithoutACodeShowsThePrompt() throws Exception {
        ScanningActivity scanner = start();
        scanner.findViewById(R.id.gallery).performClick();
        // Without the don't-show flag, the button opens the prompt first.
        TestSupport.started(scanner, GalleryPickerPrompt.class);

        // An all-white 200 by 200 image holds no code, so decoding fails and the prompt is started
        // again.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        scanner.onActivityResult(1011, Activity.RESULT_OK, new Intent().setData(image(blank)));
        TestSupport.started(scanner, GalleryPickerPrompt.class);
        // A cancelled pick with no data starts nothing.
        scanner.onActivityResult(1011, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void flashPreferenceLightsTheTorchAndTurningItOffClearsIt() {
        // Set before start, so the screen opens with the torch on and the lit icon.
        preference.setEnableFlash(true);
        ScanningActivity scanner = start();
        ImageView flash = scanner.findViewById(R.id.flash);
        assertEquals(R.drawable.flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // A click while lit turns the torch off and stores false.
        flash.performClick();
        assertFalse(preference.getEnableFlash());
    }

    private static ScanningActivity start() {
        return Robolectric.buildActivity(ScanningActivity.class).setup().get();
    }

    /** Writes a history slot the way CaptureActivity does: the content, then the counter moves on. */
    private void addToHistory(String content) {
        history.setHistoryContent(RuntimeEnvironment.getApplication(), content);
        history.setCounter(RuntimeEnvironment.getApplication(), history.getCounter(RuntimeEnvironment.getApplication()) + 1);
    }

    private static BitMatrix qrMatrix(String text) throws Exception {
        // zxing fits the code and its quiet zone into the requested 200 by 200 matrix.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
    }

    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = qrMatrix(text);
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set cells are dark modules, drawn opaque black on opaque white.
                bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    /** Saves the bitmap as a PNG under Pictures and returns its media content uri. */
    private static Uri image(Bitmap bitmap) throws Exception {
        // The file name is fixed, so each call overwrites the previous image.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The activity's own helper turns the file into the content uri that the gallery result
        // carries.
        return ScanningActivity.getImageContentUri(RuntimeEnvironment.getApplication(), file);
    }

    /**
     * Hands the scan callback what the camera view would: a preview frame (NV21, the code in its
     * luminance plane) and zxing's decode of it.
     */
    private static void scan(ScanningActivity scanner, String text) throws Exception {
        BitMatrix m = qrMatrix(text);
        int w = m.getWidth(), h = m.getHeight();
        // NV21 is a full-size luminance plane followed by interleaved chroma at half that size, so
        // 200 by 200 takes 60000 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma; only the first w*h bytes are overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Dark modules become luminance 0 and light ones 255; m.get takes column then row,
                // while the array is laid out row by row.
                nv21[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        // Rotation 0 keeps the frame upright, matching the matrix.
        SourceData frame = new SourceData(nv21, w, h, ImageFormat.NV21, 0);
        // The crop covers the whole frame, so createSource hands every pixel to the decoder.
        frame.setCropRect(new Rect(0, 0, w, h));
        // If the frame does not decode, MultiFormatReader throws NotFoundException and the test
        // fails before the callback runs.
        BarcodeResult result = new BarcodeResult(new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(frame.createSource()))), frame);
        ((BarcodeCallback) field(ScanningActivity.class, scanner, "callback")).barcodeResult(result);
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        // setAccessible lets a private field be read from outside its class.
        f.setAccessible(true);
        return f.get(owner);
    }
}
