/*
 * Stand-in for the remove-ads billing: no billing service, the purchase always answers unpaid.
 */
package app.adshandler;

import android.app.Activity;

public class RemoveAdsBilling {

    public boolean purchaseRemoveAds(Activity activity) {
        return false;
    }
}
