/* Stand-in for Facebook Audience Network's listener base class (obfuscated name): no-op events. */
package com.facebook.ads;

public abstract class a_2 implements d {
    @Override
    public void onError(b_2 ad, c_2 error) {
    }

    @Override
    public void onAdLoaded(b_2 ad) {
    }

    @Override
    public void onAdClicked(b_2 ad) {
    }
}
