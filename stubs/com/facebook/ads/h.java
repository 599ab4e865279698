/*
 * Stand-in for Facebook Audience Network's interstitial (obfuscated name). No ad network here:
 * a() (load) ends with "no fill" told to the listener from the main looper, so c() (show) is
 * never reached.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h implements b_2 {
    private d listener;

    public h(Context context, String placementId) {
    }

    public void setAdListener(d listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new c_2());
            }
        });
    }

    public void c() {
    }
}
