/*
 * Stand-in for the maker's rate prompt: opens this app's store page.
 */
package app.adshandler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class PromptHander {

    public void ratee(Activity activity, Drawable icon, boolean b) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
