/*
 * Flurry interstitial listener that displays a fetched ad at once if the interstitial reports
 * ready. It records the manager's last-ad time in memory and in the data store first. Every other
 * Flurry event, errors included, does nothing.
 */
package com.wellaren.ads;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

import java.util.Date;

final class FlurryInterstitialListener implements FlurryAdInterstitialListener {
    final InterstitialAdManager manager;
    
    FlurryInterstitialListener(final InterstitialAdManager manager) {
        this.manager = manager;
    }
    
    public final void onFetched(final FlurryAdInterstitial flurryAdInterstitial) {
        // A fetch that is not ready shows nothing and leaves the last-ad time unchanged, so the
        // interval does not start and a later loadAd() may request again straight away.
        if (this.manager.flurryInterstitial.isReady()) {
            this.manager.lastShownDate = new Date();
            this.manager.appContext.dataStore.setLastAdTime(this.manager.lastShownDate.getTime());
            this.manager.flurryInterstitial.displayAd();
        }
    }
    
    public final void onAppExit(final FlurryAdInterstitial flurryAdInterstitial) {
    }
    
    public final void onClicked(final FlurryAdInterstitial flurryAdInterstitial) {
    }
    
    public final void onClose(final FlurryAdInterstitial flurryAdInterstitial) {
    }
    
    public final void onDisplay(final FlurryAdInterstitial flurryAdInterstitial) {
    }
    
    public final void onError(final FlurryAdInterstitial flurryAdInterstitial, final FlurryAdErrorType flurryAdErrorType, final int errorCode) {
    }
    
    public final void onRendered(final FlurryAdInterstitial flurryAdInterstitial) {
    }
    
    public final void onVideoCompleted(final FlurryAdInterstitial flurryAdInterstitial) {
    }
}
