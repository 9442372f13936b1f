/*
 * Stand-in for the ad SDK's banner AdView (com.google.android.gms.ads), which is not served by Maven Central.
 * It shows no ad: loadAd() reports onAdLoaded to the listener, posted on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports success on the next main-looper pass with nothing fetched. The real AdView
     * loads over the network, may call onAdFailedToLoad instead, and throws if the ad size or unit
     * id is unset.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }
}
