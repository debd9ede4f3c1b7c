/*
 * Stand-in for the ad library's request (play-services-ads can't be had here): it carries nothing,
 * as the AdView stand-in fetches no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /**
         * Drops the id; the ad library registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
