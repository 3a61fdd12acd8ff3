/*
 * Checks QRUtils under Robolectric: date formatting, barcode creation, email validation, and path
 * lookup and delete in the media store, here an in-memory provider whose rows hold image paths.
 * The decode helper is also used by TypeGenerateQRTest to read saved codes back.
 */
package app.pnd.qrbarcode.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QRUtilsTest {

    /** What a scanner reads from the image. */
    public static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the ARGB pixels row by row with stride w; ZXing then binarizes them and tries
        // every format, throwing NotFoundException when no code is found.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void getDateSplitsIntoDateAndTime() {
        // Calendar months start at zero, so 2 is March: getDate gives "07-03-2030 09:05",
        // day-month-year, a space, then the time.
        long time = new GregorianCalendar(2030, 2, 7, 9, 5).getTimeInMillis();
        assertArrayEquals(new String[]{"07-03-2030", "09:05"}, QRUtils.getDate(time).split(" "));
    }

    @Test
    public void createQrDecodesBackOrGivesNullForABadEan13() throws Exception {
        assertEquals("MATMSG:TO:a@example.com;", decode(QRUtils.createQr("MATMSG:TO:a@example.com;", BarcodeFormat.QR_CODE)));
        // An EAN-13 value with a wrong check digit gives null rather than throwing.
        assertNull(QRUtils.createQr("4006381333932", BarcodeFormat.EAN_13));
    }

    @Test
    public void isValidEmail() {
        assertTrue(QRUtils.isValidEmail("ann.lee@example.com"));
        assertFalse(QRUtils.isValidEmail("ann@"));
        assertFalse(QRUtils.isValidEmail("example.com"));
        assertFalse(QRUtils.isValidEmail("ann lee@example.com"));
    }

    @Test
    public void mediaStorePathAndDelete() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The file need not exist: the DATA column only stores the path.
        File file = new File("/pictures/qr.jpg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        assertEquals(file.getAbsolutePath(), QRUtils.getRealPathFromURI(RuntimeEnvironment.getApplication(), uri));
        // The first delete removes the row and gives true; with no row left the second gives
        // false.
        assertTrue(QRUtils.deleteFileFromMediaStore(resolver, file));
        assertFalse(QRUtils.deleteFileFromMediaStore(resolver, file));
        // Callers catch this for a uri whose row is gone.
        assertThrows(CursorIndexOutOfBoundsException.class, () -> QRUtils.getRealPathFromURI(RuntimeEnvironment.getApplication(), uri));
    }
}
