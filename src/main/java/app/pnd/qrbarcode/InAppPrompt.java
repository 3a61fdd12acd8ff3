package app.pnd.qrbarcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qsoft.qrscanner.R;

/**
 * Shows the text of an in-app notification, passed under "Utility.INAPP_Text", until its close
 * button is tapped.
 */
public class InAppPrompt extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inapp_prompt);
        TextView text = (TextView) findViewById(R.id.inapp_text);
        text.setText(getIntent().getStringExtra("Utility.INAPP_Text"));
        findViewById(R.id.inapp_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
