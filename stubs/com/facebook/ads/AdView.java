// Stand-in for the ad SDK's banner AdView (no ad network here): an empty view that never fills, so
// loadAd always reports an error to its listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Unlike the SDK's banner, this view never loads or shows an ad.
 */
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a "No fill" error at once, within the call, where the SDK sends a network request
     * and calls onAdLoaded or onError later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
