// Stand-in for the ad SDK's AdSize (no ad network here): the banner format asked for.
package com.facebook.ads;

public enum AdSize {
    /**
     * The SDK's AdSize offers further sizes, such as BANNER_HEIGHT_90 and RECTANGLE_HEIGHT_250.
     */
    BANNER_HEIGHT_50
}
