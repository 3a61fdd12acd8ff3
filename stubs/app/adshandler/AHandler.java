/*
 * Stand-in for the maker's ad library: no ad network. Banners and native ads are empty views, full
 * ads do nothing, and the splash is told the full ad failed.
 */
package app.adshandler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

public class AHandler {

    public View getBannerHeader(Activity activity) {
        return new LinearLayout(activity);
    }

    public View showNativeMedium(Activity activity) {
        return new LinearLayout(activity);
    }

    public void showFullAds(Activity activity, boolean b) {
    }

    public void v2CallOnBGLaunch(Activity activity) {
    }

    /**
     * The failure is posted, never given during the call: the caller sets up its fields after.
     */
    public void v2CallOnSplash(Activity activity, final OnCacheFullAdLoaded listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFullAdFailed();
            }
        });
    }

    public interface OnCacheFullAdLoaded {
        void onFullAdLoaded();

        void onFullAdFailed();
    }
}
