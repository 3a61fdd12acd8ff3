/*
 * Drives the TypeGenerateQR activity through Robolectric. Each test starts it with a "position"
 * extra that picks the form (0 Address, 1 Email, 2 Product, 3 URL, 4 Text, 5 GEO, 6 Contact, 7
 * SMS, 8 Calendar, 9 WIFI), types into fields by view id and taps generate. A good form must start
 * SaveQrPrompt with the shown text and its encoded payload, save a media-store image that decodes
 * back to that payload, and finish. A bad one must set a field error or toast, start nothing and
 * stay open.
 */
package app.pnd.qrbarcode.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import app.pnd.qrbarcode.TestSupport;
import app.pnd.qrbarcode.preferences.SharedPreferences;
import app.pnd.qrbarcode.utils.QRUtils;
import app.pnd.qrbarcode.utils.QRUtilsTest;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypeGenerateQRTest {

    /** Every lookup finds the place at 12.5, 77.25. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Replaces the listener form of Geocoder.getFromLocationName, so the lookup needs no
         * network and answers during the call with one address, whatever the name or max.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.US);
            address.setLatitude(12.5);
            address.setLongitude(77.25);
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    @Test
    public void filledFormsSaveTheirPayloadAndOpenSaveQrPrompt() throws Exception {
        // Text and URL forms store the typed value unchanged as both the shown content and the
        // encoded text.
        assertSaved(generated(4, R.id.edit1, "hello"), "QR_CODE", "Text", "hello", "hello");
        assertSaved(generated(3, R.id.edit1, "https://example.com"), "QR_CODE", "URL", "https://example.com", "https://example.com");
        // The Email form shows its three fields on separate lines but encodes them as a MATMSG
        // record.
        assertSaved(generated(1, R.id.edit1, "ann@example.com", R.id.edit2, "Hi", R.id.edit3, "Body"),
                "QR_CODE", "Email", "ann@example.com\nHi\nBody", "MATMSG:TO:ann@example.com;SUB:Hi;BODY:Body;");
        assertSaved(generated(7, R.id.edit1, "0123456789", R.id.edit2, "hi"), "QR_CODE", "SMS", "0123456789\nhi", "smsto:0123456789:hi");
        // Contact fields are edit1 name and edit2 number, yet both the content and the tel:
        // payload put the number first.
        assertSaved(generated(6, R.id.edit1, "Ann", R.id.edit2, "0123456789"), "QR_CODE", "Contact", "0123456789\nAnn", "tel:0123456789\nAnn");
        // The typed "wpa" becomes WPA in content and payload, and the password appears only in the
        // payload.
        assertSaved(generated(9, R.id.edit1, "wpa", R.id.edit2, "Home", R.id.edit3, "p"), "QR_CODE", "WIFI", "WPA\nHome", "WIFI:T:WPA;S:Home;P:p;");
        // Blank vCard fields (N, ORG, work and fax phones, URL) still appear with empty values,
        // and each content line, the last one too, ends in a newline.
        assertSaved(generated(0, R.id.edit1, "Ann", R.id.edit2, "0123456789", R.id.edit3, "ann@example.com",
                R.id.edit7, "1 Main St", R.id.edit10, "12345", R.id.edit11, "Town", R.id.edit12, "Land"),
                "QR_CODE", "Address", "Ann\n0123456789\n1 Main St\nTown\n12345\nLand\nann@example.com\n",
                "BEGIN:VCARD\nVERSION:3.0\nN:;\nFN:Ann\nORG:\nTEL;WORK;VOICE:\nTEL;CELL:0123456789\nTEL;FAX:\n"
                        + "ADR:;;1 Main St;Town;;12345;Land\nEMAIL;WORK;INTERNET:ann@example.com\nURL:\nEND:VCARD");
        // 4006381333931 has a valid EAN-13 check digit, unlike the 4006381333932 used in the
        // failing cases.
        assertSaved(generated(2, R.id.edit1, "4006381333931"), "EAN_13", "Product", "4006381333931", "4006381333931");
    }

    /** The spinner's zone is saved; the Calendar times are read in it and given in UTC (-05:00, -01:00). */
    @Test
    public void calendarUsesTheSavedTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // UTC as default keeps the expected stamps the same on any host; the finally block puts
        // the old zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // Each case is spinner index, expected DTSTART time, expected DTEND time: with index
            // 7, 09:05 typed gives 14:05:00 UTC; with index 1 it gives 10:05:00.
            String[][] cases = {{"7", "140500", "150500"}, {"1", "100500", "110500"}};
            for (String[] c : cases) {
                TypeGenerateQR form = form(8);
                ((Spinner) form.findViewById(R.id.spinner)).setSelection(Integer.parseInt(c[0]));
                // Runs the posted item-selected callback, which stores the index read back on the
                // next line.
                ShadowLooper.idleMainLooper();
                assertEquals(Integer.parseInt(c[0]), new SharedPreferences(form).getTimeCountry());
                // Dates are typed as dd-MM-yyyy HH:mm; the content keeps the typed wall time in a
                // long form, and only the payload is shifted to UTC.
                fill(form, R.id.edit1, "Meet", R.id.edit4, "07-03-2030 09:05", R.id.edit5, "07-03-2030 10:05");
                assertSaved(form, "QR_CODE", "CALENDAR", "Meet\nMar 07, 2030 09:05:00 AM\nMar 07, 2030 10:05:00 AM",
                        "BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20300307T" + c[1] + "Z\nDTEND:20300307T" + c[2] + "Z\nEND:VEVENT");
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @Config(shadows = ShadowPlaceGeocoder.class)
    public void geoFormTakesThePlacesCoordinatesAndNeedsAConnection() throws Exception {
        TypeGenerateQR form = form(5);
        TextView place = (TextView) form.findViewById(R.id.places_autocomplete);
        place.setText("1 Main St");
        place.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs any posted work so the lookup's result is in edit2 and edit3 before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("12.5", ((TextView) form.findViewById(R.id.edit2)).getText().toString());
        assertEquals("77.25", ((TextView) form.findViewById(R.id.edit3)).getText().toString());

        ConnectivityManager manager = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back; a null active network is how the form
        // sees no connection.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // No fields are typed: the coordinates already filled by the lookup are what generate
        // uses.
        fill(form);
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        shadowOf(manager).setActiveNetworkInfo(network);
        fill(form);
        assertSaved(form, "QR_CODE", "GEO", "12.5,77.25", "geo:12.5,77.25");
    }

    /** Contacts: asked for, granted, the picked row fills name and number; a uri with no row toasts. */
    @Test
    public void contactButtonFillsTheFormFromThePickedContact() throws Exception {
        TypeGenerateQR form = form(6);
        form.findViewById(R.id.contactBtn).performClick();
        // Tapping the contact button without the permission asks for READ_CONTACTS rather than
        // opening the picker.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The form answers request code 2250 with granted access by starting the phone picker.
        form.onRequestPermissionsResult(2250, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());

        ContentValues ann = new ContentValues();
        ann.put(Phone.DISPLAY_NAME, "Ann");
        ann.put(Phone.NUMBER, "0123456789");
        // The in-memory contacts provider returns a phone uri ending in the new row's id, the form
        // a picker hands back.
        Uri row = form.getContentResolver().insert(Phone.CONTENT_URI, ann);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        // The next id has no row, so the form toasts and keeps the fields the first result filled.
        form.onActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, ContentUris.parseId(row) + 1)));
        assertEquals(" Sorry!! unable to add, please enter name and numner for block this contact ", ShadowToast.getTextOfLatestToast());
        // Ann's name and number are still in the fields, so generate alone is enough.
        fill(form);
        assertSaved(form, "QR_CODE", "Contact", "0123456789\nAnn", "tel:0123456789\nAnn");
    }

    @Test
    public void rejectedFieldKeepsTheFormOpenWithItsError() {
        // Nine digits are refused where the ten-digit number in the Contact case passes.
        assertRejected(generated(6, R.id.edit1, "Ann", R.id.edit2, "012345678"), R.id.edit2, "Please Enter Valid Number!");
        assertRejected(generated(1, R.id.edit1, "ann@", R.id.edit2, "Hi", R.id.edit3, "Body"), R.id.edit1, "Enter Valid email address");
        assertRejected(generated(3, R.id.edit1, "example"), R.id.edit1, "Enter Valid Url Address!");
        // With nothing typed, the Calendar form fails first on its description field.
        assertRejected(generated(8), R.id.edit1, "Please Enter Description");
        // Twelve digits are one short of an EAN-13 and fail the field check.
        assertRejected(generated(2, R.id.edit1, "400638133393"), R.id.edit1, "Enter Valid Product No");
    }

    @Test
    public void productWithAWrongCheckDigitToasts() {
        // Thirteen digits pass the field check, but the wrong check digit makes the encoder give
        // no image, so the form toasts and stays open.
        TypeGenerateQR form = generated(2, R.id.edit1, "4006381333932");
        assertEquals("Something goes wrong,Try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    private static TypeGenerateQR form(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeGenerateQR.class).putExtra("position", position);
        return Robolectric.buildActivity(TypeGenerateQR.class, intent).setup().get();
    }

    /** Sets each (id, text) pair, then taps generate. */
    private static void fill(TypeGenerateQR form, Object... fields) {
        // Fields come as (id, text) pairs; an odd count throws ArrayIndexOutOfBoundsException when
        // the missing text is read.
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        form.findViewById(R.id.generate_qr).performClick();
    }

    private static TypeGenerateQR generated(int position, Object... fields) {
        TypeGenerateQR form = form(position);
        fill(form, fields);
        return form;
    }

    /** SaveQrPrompt got the payload, and the saved image is a media-store file that scans back to it. */
    private static void assertSaved(TypeGenerateQR form, String type, String resultType, String content, String resultText) throws Exception {
        Intent intent = TestSupport.started(form, SaveQrPrompt.class);
        // The "value" extra is "0" for every form tested here.
        assertEquals("0", intent.getStringExtra("value"));
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(resultType, intent.getStringExtra("resultType"));
        assertEquals(content, intent.getStringExtra("content"));
        assertEquals(resultText, intent.getStringExtra("resultText"));
        // The "bitmap" extra is a media-store uri string; its row's path is resolved and the file
        // decoded, so this checks both the save and the encoding.
        String path = QRUtils.getRealPathFromURI(form, Uri.parse(intent.getStringExtra("bitmap")));
        assertEquals(resultText, QRUtilsTest.decode(BitmapFactory.decodeFile(path)));
        assertTrue(form.isFinishing());
    }

    private static void assertRejected(TypeGenerateQR form, int field, String error) {
        // getError gives a CharSequence or null; String.valueOf makes it comparable with the
        // expected String, and a missing error reads as "null".
        assertEquals(error, String.valueOf(((TextView) form.findViewById(field)).getError()));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }
}
