/*
 * Shows a scanned image and offers to save it, acting as a relay between the screen that launched
 * it and CaptureActivity. onCreate copies six string extras from the launching intent and loads
 * the image from the "bitmap" URI string. Save forwards all six extras unchanged to
 * CaptureActivity, shows a full-screen ad, finishes and shows a toast. The close icon and Cancel
 * both finish and show a full-screen ad, and a medium native ad is added to the adsBanner layout.
 */
package app.pnd.qrbarcode.scanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.qsoft.qrscanner.R;
import com.squareup.picasso.Picasso;

public class SaveQrPrompt extends AppCompatActivity {
    TextView apptext;
    ImageView cross_icon, img;
    Button cancel, save;
    /**
     * These hold the extras exactly as received; save re-sends them under the same keys.
     */
    private String value, getContent, bitmapPath,types,getresultType,resultText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveqr_prompt);
        // The launching intent must carry extras, and "value" must be among them, because it is
        // dereferenced below.
        Bundle getBundle = this.getIntent().getExtras();

        value = getBundle.getString("value");
        getContent = getBundle.getString("content");
        bitmapPath = getBundle.getString("bitmap");
        types = getBundle.getString("type");
        getresultType = getBundle.getString("resultType");
        resultText = getBundle.getString("resultText");


        apptext= (TextView)findViewById(R.id.apptext);
        // Only "1" changes the title; any other value keeps the layout's own text.
        if (value.equals("1")){
            apptext.setText("Scan Successfully");
        }
        cross_icon=(ImageView)findViewById(R.id.cross_icon);
        cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                new AHandler().showFullAds(SaveQrPrompt.this,false);
            }
        });
        img = (ImageView) findViewById(R.id.scanImg);
        // Without a "bitmap" extra, Picasso is not called and the image keeps its layout default.
        if (bitmapPath != null) {
            Picasso.with(this).load(Uri.parse(bitmapPath)).into(img);
        }

        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                new AHandler().showFullAds(SaveQrPrompt.this,false);
            }
        });

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys mirror the ones read in onCreate, so CaptureActivity receives the same
                // six values.
                startActivity(new Intent(SaveQrPrompt.this, CaptureActivity.class)
                        .putExtra("value", value)
                        .putExtra("bitmap", bitmapPath)
                        .putExtra("type", types)
                        .putExtra("content", getContent)
                        .putExtra("resultType", getresultType)
                        .putExtra("resultText", resultText));
                new AHandler().showFullAds(SaveQrPrompt.this,false);
                finish();
                // The toast still shows after finish(), because finish only schedules the
                // activity's closing.
                Toast.makeText(SaveQrPrompt.this, "Image has been saved successfully", Toast.LENGTH_LONG).show();
            }
        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adsBanner);
        linearLayout.addView(new AHandler().showNativeMedium(this));

    }
}
