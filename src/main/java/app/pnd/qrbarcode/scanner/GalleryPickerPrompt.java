package app.pnd.qrbarcode.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.pnd.qrbarcode.preferences.Preference;

import com.qsoft.qrscanner.R;

/**
 * Tells the user to pick an image that holds a QR or bar code. OK stores the don't-show flag, so
 * the next gallery tap in ScanningActivity opens the image chooser directly.
 */
public class GalleryPickerPrompt extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_prompt);
        findViewById(R.id.gallery_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Preference(GalleryPickerPrompt.this).setDontShow(true);
                finish();
            }
        });
    }
}
