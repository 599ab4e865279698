/*
 * Stand-in for Flurry's interstitial. No ad network here: a fetch ends with a fetch error ("no
 * fill") told to the listener from the main looper; it is never ready.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdInterstitial {
    private FlurryAdInterstitialListener listener;

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, FlurryAdErrorType.FETCH, 0);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void displayAd() {
    }
}
