package app.pnd.qrbarcode.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the scanner screens: dates, QR images, the clipboard, and the platform
 * intents that act on a result. In each intent a null part is left out; a null number, address or
 * coordinate leaves just the bare scheme as the data.
 */
public class QRUtils {

    /**
     * The QR image link for the default image size of 250 (Preference.getImageSize's default).
     */
    public static final String encodeLink = getEncodeLink(250);

    /**
     * Start of a web link that renders a size x size QR image of the URL-encoded text appended to
     * it.
     */
    public static String getEncodeLink(int size) {
        return "https://api.qrserver.com/v1/create-qr-code/?size=" + size + "x" + size + "&data=";
    }

    /**
     * Formats the time as "dd-MM-yyyy HH:mm"; callers split the date and the time on the space.
     */
    public static String getDate(long milliSeconds) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date(milliSeconds));
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Draws the text black on white, 500x500 for a QR code and 600x300 for other formats. Returns
     * null when zxing cannot write the text in that format, e.g. an EAN-13 with a wrong check digit.
     */
    public static Bitmap createQr(String text, BarcodeFormat format) {
        boolean qr = format == BarcodeFormat.QR_CODE;
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(text, format, qr ? 500 : 600, qr ? 500 : 300);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void checkCopyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public static void sendMail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri("mailto:", to));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        context.startActivity(intent);
    }

    public static void sendMSG(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri("smsto:", number));
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        context.startActivity(intent);
    }

    public static void openDialer(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, uri("tel:", number)));
    }

    public static void addToContact(Context context, String number, String name) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (number != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        }
        if (name != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        context.startActivity(intent);
    }

    public static void openGoogleMAP(Context context, String latitude, String longitude) {
        String point = latitude == null || longitude == null ? null : latitude + "," + longitude;
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri("geo:", point)));
    }

    public static void openAddGoogleMAP(Context context, String address) {
        String query = address == null ? null : "0,0?q=" + Uri.encode(address);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri("geo:", query)));
    }

    public static void searchOnGoogle(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        if (query != null) {
            intent.putExtra(SearchManager.QUERY, query);
        }
        context.startActivity(intent);
    }

    public static void addEvent(Context context, String title, Calendar begin, Calendar end) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTimeInMillis());
        if (title != null) {
            intent.putExtra(CalendarContract.Events.TITLE, title);
        }
        context.startActivity(intent);
    }

    public static void shareImage(Context context, Uri uri, String resultType, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (resultType != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, resultType);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Returns the file path MediaStore holds for the content Uri. A Uri with no row makes
     * getString throw CursorIndexOutOfBoundsException, which callers catch.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the file's MediaStore row and says whether one was removed.
     */
    public static boolean deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        int count = contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        return count > 0;
    }

    /**
     * The scheme followed by the part, or the bare scheme when the part is null.
     */
    private static Uri uri(String scheme, String part) {
        return Uri.parse(part == null ? scheme : scheme + part);
    }
}
