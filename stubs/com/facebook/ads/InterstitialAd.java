/*
 * Stand-in for Facebook Audience Network's InterstitialAd. No ad network here: loadAd() ends
 * with "no fill" told to the listener from the main looper, so show() is never reached.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }

    public boolean show() {
        return false;
    }
}
