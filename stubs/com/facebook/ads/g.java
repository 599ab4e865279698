/*
 * Stand-in for Facebook Audience Network's banner view (obfuscated name). No ad network here:
 * a() (load) ends with "no fill" told to the listener from the main looper; b() destroys.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class g extends FrameLayout implements b_2 {
    private d listener;

    public g(Context context, String placementId, f size) {
        super(context);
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

    public void b() {
        listener = null;
    }
}
