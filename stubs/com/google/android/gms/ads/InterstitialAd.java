/*
 * Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads), which is not served by Maven Central.
 * loadAd() makes it loaded; show() shows nothing and uses it up, as a real interstitial is shown once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loaded at once, with no network and no listener call. The real InterstitialAd loads
     * asynchronously, becomes loaded only after a successful fetch, and requires an ad unit id
     * first.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
