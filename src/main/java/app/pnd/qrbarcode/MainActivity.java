/*
 * Decides what to show each time the screen resumes, based on which of seven string extras the
 * launching intent carries. The extras are tested in a fixed order, and the first one present
 * wins. Most branches start another screen or action and then finish this activity. The first
 * extra, a failed link, a missing intent and no matching extra all go to launchScanner. That
 * method shows a splash with a banner and posts a delayed start of ScanningActivity on the shared
 * handler, which onPause clears.
 */
package app.pnd.qrbarcode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.pnd.adshandler.R;
import app.pnd.qrbarcode.scanner.ScanningActivity;
import app.serviceprovider.Utils;

public class MainActivity extends Activity {
    /**
     * Holds the splash's delayed start of the scanner, so that leaving the screen can drop it.
     */
    private Handler handler = new Handler();

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shown only until launchScanner swaps in the splash layout.
        setContentView(R.layout.main);
    }

    @Override
    protected void onPostResume() {
        // This runs on every resume, not just the first, so the dispatch below repeats whenever
        // the activity comes back to the front.
        super.onPostResume();
        Intent mainintent = getIntent();
        if (getIntent() != null) {
            // The extras are tested in this order and only the first non-null one is handled, so
            // an intent carrying several keys acts on the earliest.
            if (mainintent.getStringExtra(FireBaseConstants.TYPE_1) != null) {
                launchScanner();
            } else if (mainintent.getStringExtra(FireBaseConstants.TYPE_2) != null) {
                // The extra is parsed as a URI and opened with ACTION_VIEW. If parsing or
                // startActivity throws, for example when no app handles the URI, finish is skipped
                // and the scanner starts instead.
                try {
                    Intent webintent=new Intent(Intent.ACTION_VIEW);
                    webintent.setData(Uri.parse(mainintent.getStringExtra(FireBaseConstants.TYPE_2)));
                    startActivity(webintent);
                    finish();
                } catch (Exception e) {
                    launchScanner();
                }
            } else if (mainintent.getStringExtra(FireBaseConstants.TYPE_3) != null) {
                Intent promptintent=new Intent(MainActivity.this,InAppPrompt.class);
                // The prompt text is passed on under the key "Utility.INAPP_Text".
                promptintent.putExtra("Utility.INAPP_Text",mainintent.getStringExtra(FireBaseConstants.TYPE_3));
                startActivity(promptintent);
                finish();
            } else if (mainintent.getStringExtra(FireBaseConstants.TYPE_4) != null) {
                new Utils().shareUrl(MainActivity.this);
                finish();
            } else if (mainintent.getStringExtra(FireBaseConstants.TYPE_5) != null) {
                new PromptHander().ratee(this, getResources().getDrawable(com.qsoft.qrscanner.R.drawable.app_icon), false);
                finish();
            } else if (mainintent.getStringExtra(FireBaseConstants.TYPE_6) != null) {
                new Utils().moreApps(this);
                finish();
            } else if (mainintent.getStringExtra(FireBaseConstants.TYPE_7) != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.quantum.qrscanner_PRO"));  //creating intent to open play store on specific app
                startActivity(intent);
                finish();
            } else {
                // An intent with none of the seven extras, such as a normal launcher start, goes
                // to the scanner.
                launchScanner();
            }
        } else {
            System.out.println("<<<checking FireBase.onCreate MainActivity ");
            launchScanner();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A start still pending is dropped; onPostResume posts it again if the screen comes back.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * With no camera, only a toast is shown, and the activity stays on its current layout without
     * finishing.
     */
    private void launchScanner() {
        if (isCameraAvailable()) {
            setContentView(com.qsoft.qrscanner.R.layout.splash_firebase);
            LinearLayout adsbanner = (LinearLayout) findViewById(com.qsoft.qrscanner.R.id.adsbanner);
            // setContentView above inflates a fresh splash on every call, so a repeated resume
            // gets a new container and the banner is not added twice to the same one.
            adsbanner.addView(new AHandler().getBannerHeader(this));
            // The delayed start waits 3000 ms. onPause removes it, so leaving early does not start
            // the scanner in the background. Each resume posts a new full 3000 ms delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, ScanningActivity.class));
                    finish();
                }
            }, 3000);
        } else {
            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    // Check if the device's camera is available
    public boolean isCameraAvailable() {
        // FEATURE_CAMERA reports a camera facing away from the screen, which is why the toast
        // mentions the rear camera.
        return (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA));
    }

}
