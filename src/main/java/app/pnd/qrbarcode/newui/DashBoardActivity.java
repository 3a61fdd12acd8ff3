/*
 * The home screen that SplashActivityV3 and MapperActivity open. Scan, Create and History start
 * their screens, the settings list is shown below them, and a banner is added to adsbanner. A
 * MapperUtils.keyValue extra forwarded by the splash runs its action once the screen is built.
 */
package app.pnd.qrbarcode.newui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.adshandler.RemoveAdsBilling;
import app.fcm.MapperUtils;
import app.pnd.qrbarcode.adapter.SettingAdapter;
import app.pnd.qrbarcode.scanner.GenerateQR;
import app.pnd.qrbarcode.scanner.HistoryActivity;
import app.pnd.qrbarcode.scanner.ScanningActivity;
import app.pnd.qrbarcode.utils.QRUtils;
import app.serviceprovider.Utils;

import com.qsoft.qrscanner.R;

public class DashBoardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoardActivity.this, ScanningActivity.class));
            }
        });
        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoardActivity.this, GenerateQR.class));
            }
        });
        findViewById(R.id.history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoardActivity.this, HistoryActivity.class));
            }
        });
        ListView settingsList = (ListView) findViewById(R.id.settingsList);
        settingsList.setAdapter(new SettingAdapter(this));
        LinearLayout adsbanner = (LinearLayout) findViewById(R.id.adsbanner);
        adsbanner.addView(new AHandler().getBannerHeader(this));

        // A null or unknown value does nothing beyond showing the dashboard.
        String value = getIntent().getStringExtra(MapperUtils.keyValue);
        if (value != null) {
            if (value.equalsIgnoreCase(MapperUtils.gcmRateApp)) {
                new PromptHander().ratee(this, getResources().getDrawable(R.drawable.app_icon), false);
            } else if (value.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
                new Utils().shareUrl(this);
            } else if (value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)) {
                QRUtils.sendMail(this, getString(R.string.feedback_email), "Feedback", null);
            } else if (value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
                // The ads stay unless the purchase reports it went through.
                if (!new RemoveAdsBilling().purchaseRemoveAds(this)) {
                    Toast.makeText(this, "Remove Ads purchase not completed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
