/*
 * Routes an incoming intent to a screen chosen by its string extra under MapperUtils.keyValue, and
 * shows nothing itself. onCreate reads that extra and compares it, ignoring case, against the
 * MapperUtils constants. On a match it finishes and starts the target. Feedback, rate, share and
 * remove-ads values are not handled here: they are forwarded with the same extra to
 * SplashActivityV3, whose appLaunch passes them on to DashBoardActivity.
 */
package app.pnd.qrbarcode.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import app.adshandler.AHandler;
import app.fcm.MapperUtils;
import app.pnd.qrbarcode.newui.DashBoardActivity;
import app.serviceprovider.Utils;

public class MapperActivity extends Activity {

    private AHandler aHandler;
    Intent intent;
    private String value = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent background keeps this short-lived routing activity from drawing a
        // visible window before it finishes.
        Window window = getWindow();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);

        aHandler = new AHandler();
        aHandler.v2CallOnBGLaunch(this);

        intent = getIntent();
        // This is null when the extra is absent, and that case only finishes without starting any
        // screen.
        value = intent.getStringExtra(MapperUtils.keyValue);
        System.out.println("0643 key value " + value);
        try {
            if (value != null) {
                // Any non-null value that matches none of the constants falls through to the final
                // else and opens DashBoardActivity.
                if (value.equalsIgnoreCase(MapperUtils.LAUNCH_SPLASH)) {
                    // finish() only schedules closing, so the startActivity call after it still
                    // runs from this context.
                    finish();
                    startActivity(new Intent(this, SplashActivityV3.class));
                } else if (value.equalsIgnoreCase(MapperUtils.gcmAppLaunch)) {
                    finish();
                    startActivity(new Intent(this, DashBoardActivity.class));
                } else if (value.equalsIgnoreCase(MapperUtils.gcmMoreApp)) {
                    finish();
                    new Utils().moreApps(this);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmFeedbackApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmRateApp)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmRateApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmShareApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmRemoveAds);
                } else if (value.equalsIgnoreCase(MapperUtils.DL_History)) {
                    // If starting HistoryActivity throws, DashBoardActivity is opened instead so
                    // the user still lands on a screen.
                    try {
                        finish();
                        startActivity(new Intent(this, HistoryActivity.class));
                    } catch (Exception e) {
                        finish();
                        startActivity(new Intent(this, DashBoardActivity.class));
                    }
                } else if (value.equalsIgnoreCase(MapperUtils.DL_CreateQR)) {
                    try {
                        finish();
                        startActivity(new Intent(this, GenerateQR.class));
                    } catch (Exception e) {
                        finish();
                        startActivity(new Intent(this, DashBoardActivity.class));
                    }
                } else {
                    finish();
                    startActivity(new Intent(this, DashBoardActivity.class));
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
            startActivity(new Intent(this, DashBoardActivity.class));
        }

    }

    /**
     * Sends the value under MapperUtils.keyValue to SplashActivityV3, so the action runs after the
     * splash instead of directly.
     */
    private void launchAppWithMapper(String value) {
        startActivity(new Intent(this, SplashActivityV3.class)
                .putExtra(MapperUtils.keyValue, value));
    }
}
