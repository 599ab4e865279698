/*
 * MoPub interstitial listener that shows a loaded ad at once when the manager's interstitial
 * reports ready, recording the last-ad time in memory and in the data store just before. Every
 * other event, including failure and dismissal, does nothing.
 */
package com.wellaren.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Date;

final class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    final InterstitialAdManager manager;
    
    MoPubInterstitialListener(final InterstitialAdManager manager) {
        this.manager = manager;
    }
    
    public final void onInterstitialClicked(final MoPubInterstitial moPubInterstitial) {
    }
    
    public final void onInterstitialDismissed(final MoPubInterstitial moPubInterstitial) {
    }
    
    public final void onInterstitialFailed(final MoPubInterstitial moPubInterstitial, final MoPubErrorCode moPubErrorCode) {
    }
    
    public final void onInterstitialLoaded(final MoPubInterstitial moPubInterstitial) {
        // A load that is not ready shows nothing and leaves the last-ad time unchanged, so the
        // interval does not start and the next loadAd() can request again.
        if (this.manager.moPubInterstitial.isReady()) {
            this.manager.lastShownDate = new Date();
            this.manager.appContext.dataStore.setLastAdTime(this.manager.lastShownDate.getTime());
            this.manager.moPubInterstitial.show();
        }
    }
    
    public final void onInterstitialShown(final MoPubInterstitial moPubInterstitial) {
    }
}
