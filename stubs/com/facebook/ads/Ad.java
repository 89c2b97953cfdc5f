// Stand-in for the ad SDK's Ad (no ad network here): what AdView and InterstitialAd are to listeners.
package com.facebook.ads;

public interface Ad {
}
