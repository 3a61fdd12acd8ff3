/*
 * Shows a splash screen and then opens DashBoardActivity exactly once, forwarding any
 * MapperUtils.keyValue extra. On a first run, the image fades in, a start layout appears, and the
 * dashboard opens only when the user taps it, which also clears the first-time flag. On later
 * runs, the logo fades in, and launch is triggered by whichever comes first: the full-screen ad
 * loading, the ad failing, or a 6000 ms timer. The appLaunch flag makes launchApp ignore every
 * trigger after the first.
 */
package app.pnd.qrbarcode.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adshandler.AHandler;
import app.campaign.CampaignHandler;
import app.fcm.GCMPreferences;
import app.fcm.MapperUtils;
import app.pnd.qrbarcode.newui.DashBoardActivity;
import app.serviceprovider.Utils;

import com.qsoft.qrscanner.R;

public class SplashActivityV3 extends AppCompatActivity {

    private ImageView imageView;
    private GCMPreferences mPreference;
    private Handler h;
    /**
     * This is set by the first launchApp call, and later calls from ad callbacks, the timer or a
     * tap then do nothing.
     */
    private boolean appLaunch = false;
    RelativeLayout layoutStart;
    private Animation animation;

    /**
     * This is posted only on non-first runs as the fallback when no ad callback launches the app
     * within 6000 ms.
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            launchApp();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_firebase);
        appLaunch = false;
        imageView = (ImageView) findViewById(R.id.imageView);

        // Both callbacks read mPreference, which is assigned further down in onCreate, so they
        // must not fire before that assignment.
        new AHandler().v2CallOnSplash(this, new AHandler.OnCacheFullAdLoaded() {
            @Override
            public void onFullAdLoaded() {
                // On a first run, ad callbacks never launch; only a tap on layoutStart does.
                if (!mPreference.isFirsttime()) {
                    launchApp();
                }
            }

            @Override
            public void onFullAdFailed() {
                if (!mPreference.isFirsttime()) {
                    launchApp();
                    try {
                        if (h != null) {
                            // This cancels the pending 6000 ms fallback; the appLaunch flag would
                            // also make it a no-op.
                            h.removeCallbacks(r);
                        }
                    } catch (Exception e) {
                        System.out.println("exception splash 1 " + e);
                    }
                }
            }
        });

        CampaignHandler.getInstance().initCampaign(this, null);
        mPreference = new GCMPreferences(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_splash);
        layoutStart = (RelativeLayout) findViewById(R.id.layoutStart);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The start button is revealed only after the fade-in finishes, and only on a
                // first run.
                if (mPreference.isFirsttime()) {
                    layoutStart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchApp();
                // Clearing the flag here sends the next start down the timed path with the logo.
                mPreference.setFirstTime(false);
            }
        });

        if (mPreference.isFirsttime()) {
            imageView.setAnimation(animation);
        } else {
            findViewById(R.id.imageView).setVisibility(View.GONE);
            ImageView logo = (ImageView) findViewById(R.id.Logo);
            logo.setVisibility(View.VISIBLE);
            logo.setAnimation(animation);
            layoutStart.setVisibility(View.GONE);

            h = new Handler();
            // For example, if the ad loads at 2 s, launchApp opens the dashboard then, and the 6 s
            // run finds appLaunch true and does nothing.
            h.postDelayed(r, 6000);
        }
        LinearLayout layout_tnc = (LinearLayout) findViewById(R.id.layout_tnc);
        // The privacy-policy UI receives the first-time flag, so it can differ between first and
        // later runs.
        new Utils().showPrivacyPolicy(this, layout_tnc, mPreference.isFirsttime());


        LinearLayout adsbanner = (LinearLayout) findViewById(R.id.adsbanner);
        adsbanner.addView(new AHandler().getBannerHeader(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before the 6000 ms fallback runs must not open the dashboard later.
        if (h != null) {
            h.removeCallbacks(r);
        }
    }

    private void launchApp() {
        System.out.println("1241 app launch logs " + appLaunch);
        // The flag is set before starting the activity, so a repeat call arriving during the
        // launch cannot start a second dashboard.
        if (!appLaunch) {
            appLaunch = true;
            appLaunch(DashBoardActivity.class);
            finish();
        }
    }

    /**
     * This reads the extra from the intent that started the splash. A null or unknown value starts
     * the target plainly, and the four known values are re-sent under MapperUtils.keyValue.
     */
    private void appLaunch(Class<?> service) {
        Intent intent = getIntent();
        String value = intent.getStringExtra(MapperUtils.keyValue);
        try {
            if (value != null) {
                if (value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)) {
                    launchAppWithMapper(service, MapperUtils.keyValue, MapperUtils.gcmFeedbackApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmRateApp)) {
                    launchAppWithMapper(service, MapperUtils.keyValue, MapperUtils.gcmRateApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
                    launchAppWithMapper(service, MapperUtils.keyValue, MapperUtils.gcmShareApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
                    launchAppWithMapper(service, MapperUtils.keyValue, MapperUtils.gcmRemoveAds);
                } else {
                    startActivity(new Intent(this, service));
                }
            } else {
                startActivity(new Intent(this, service));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, service));
        }
    }

    private void launchAppWithMapper(Class<?> serviceName, String key, String value) {
        startActivity(new Intent(this, serviceName)
                .putExtra(key, value));
    }
}
