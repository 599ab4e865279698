/* Stand-in for Facebook Audience Network's ad listener (obfuscated name). */
package com.facebook.ads;

public interface d {
    void onError(b_2 ad, c_2 error);

    void onAdLoaded(b_2 ad);

    void onAdClicked(b_2 ad);
}
