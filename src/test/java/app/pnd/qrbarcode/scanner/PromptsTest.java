/*
 * Covers two small prompt screens. SecretSecurePrompt takes a link suffix from the secure_link
 * extra and shows it after the prefix QRUtils.getEncodeLink gives for the stored image size. Copy
 * Link puts that link on the clipboard and finishes. GalleryPickerPrompt's OK stores the
 * don't-show flag and finishes.
 */
package app.pnd.qrbarcode.scanner;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.pnd.qrbarcode.preferences.Preference;
import app.pnd.qrbarcode.utils.QRUtils;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    /** The link is built at the stored image size, shown, and Copy Link puts it on the clipboard. */
    @Test
    public void secureLinkIsShownAndCopied() {
        Context app = RuntimeEnvironment.getApplication();
        // The size is stored before the activity is built, and the expected link uses the same
        // 400.
        new Preference(app).setImageSize(400);
        SecretSecurePrompt a = Robolectric.buildActivity(SecretSecurePrompt.class,
                new Intent().putExtra("secure_link", "a%20b")).setup().get();
        // The suffix is expected exactly as given, still percent-encoded.
        String link = QRUtils.getEncodeLink(400) + "a%20b";
        assertEquals(link, ((TextView) a.findViewById(R.id.secure_link)).getText().toString());
        a.findViewById(R.id.copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void galleryOkSetsDontShow() {
        GalleryPickerPrompt a = Robolectric.setupActivity(GalleryPickerPrompt.class);
        // The flag starts false on a fresh preference store.
        assertFalse(new Preference(a).getDontShow());
        a.findViewById(R.id.gallery_ok).performClick();
        assertTrue(new Preference(a).getDontShow());
        assertTrue(a.isFinishing());
    }
}
