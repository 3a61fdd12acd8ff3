package app.pnd.qrbarcode.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.pnd.qrbarcode.preferences.Preference;
import app.pnd.qrbarcode.utils.QRUtils;

import com.qsoft.qrscanner.R;

/**
 * Shows the web link of a QR image for the URL-encoded text passed as "secure_link", at the
 * stored image size; Copy Link puts it on the clipboard and closes the screen.
 */
public class SecretSecurePrompt extends Activity {
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secure_prompt);
        link = QRUtils.getEncodeLink(new Preference(this).getImageSize())
                + getIntent().getStringExtra("secure_link");
        ((TextView) findViewById(R.id.secure_link)).setText(link);
        findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRUtils.checkCopyToClipboard(SecretSecurePrompt.this, link);
                finish();
            }
        });
    }
}
