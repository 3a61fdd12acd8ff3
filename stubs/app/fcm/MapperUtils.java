/*
 * Stand-in for the maker's notification routes: the extra key and the values MapperActivity and
 * SplashActivityV3 compare.
 */
package app.fcm;

public class MapperUtils {

    public static final String keyValue = "click_value";
    public static final String LAUNCH_SPLASH = "launch_splash";
    public static final String gcmAppLaunch = "gcm_app_launch";
    public static final String gcmMoreApp = "gcm_more_app";
    public static final String gcmFeedbackApp = "gcm_feedback_app";
    public static final String gcmRateApp = "gcm_rate_app";
    public static final String gcmShareApp = "gcm_share_app";
    public static final String gcmRemoveAds = "gcm_remove_ads";
    public static final String DL_History = "dl_history";
    public static final String DL_CreateQR = "dl_create_qr";
}
