/*
 * Stand-in for the maker's service utilities: share, more apps and the privacy-policy line.
 */
package app.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Utils {

    public static final String PRIVACY_POLICY_URL = "https://www.example.com/privacy-policy";

    public void shareUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=QSoft")));
    }

    /**
     * On a first run the layout shows a line whose click opens the policy; later it is hidden.
     */
    public void showPrivacyPolicy(final Activity activity, LinearLayout layout, boolean firstTime) {
        if (!firstTime) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        TextView text = new TextView(activity);
        text.setText("By continuing you accept the Privacy Policy");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)));
            }
        });
        layout.addView(text);
    }
}
