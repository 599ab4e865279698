/*
 * Stand-in for Flurry's banner. No ad network here: a fetch ends with a fetch error ("no fill")
 * told to the listener from the main looper, and nothing is put into the container.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FlurryAdBanner {
    private FlurryAdBannerListener listener;

    public FlurryAdBanner(Context context, ViewGroup container, String adSpace) {
    }

    public void setListener(FlurryAdBannerListener listener) {
        this.listener = listener;
    }

    public void fetchAndDisplayAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, FlurryAdErrorType.FETCH, 0);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
