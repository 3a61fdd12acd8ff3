/*
 * Stand-in for the maker's notification preferences: only the first-run flag.
 */
package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GCMPreferences {

    private SharedPreferences preferences;

    public GCMPreferences(Context context) {
        preferences = context.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE);
    }

    /**
     * True until setFirstTime(false) is called.
     */
    public boolean isFirsttime() {
        return preferences.getBoolean("first_time", true);
    }

    public void setFirstTime(boolean value) {
        preferences.edit().putBoolean("first_time", value).commit();
    }
}
