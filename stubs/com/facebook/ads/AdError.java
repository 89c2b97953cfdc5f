// Stand-in for the ad SDK's AdError (no ad network here): the reason an ad did not fill.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * The SDK's AdError also has an error code; this stub keeps only the message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
