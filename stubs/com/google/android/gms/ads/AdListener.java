/*
 * Stand-in for the ad SDK's AdListener (com.google.android.gms.ads), which is not served by Maven Central.
 * Only the member the app calls.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the real AdListener also declares onAdFailedToLoad, onAdOpened and
 * other callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
