// Stand-in for the ad SDK's AudienceNetworkAds (no ad network here): there is nothing to set up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Empty body, where the SDK sets itself up here.
     */
    public static void initialize(Context context) {
    }
}
