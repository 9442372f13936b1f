/*
 * Stand-in for the ad SDK's AdRequest (com.google.android.gms.ads), which is not served by Maven Central.
 * It fetches nothing; only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /**
         * The device id is ignored here; the real builder records it so that device gets test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
