/*
 * Stand-in for the maker's campaign library: does nothing.
 */
package app.campaign;

import android.app.Activity;
import android.content.Intent;

public class CampaignHandler {

    private static CampaignHandler instance;

    public static CampaignHandler getInstance() {
        if (instance == null) {
            instance = new CampaignHandler();
        }
        return instance;
    }

    public void initCampaign(Activity activity, Intent intent) {
    }
}
