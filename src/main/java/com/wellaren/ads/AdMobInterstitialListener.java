/*
 * Shows a loaded AdMob interstitial only when no ad was shown within the ad interval. When the ad
 * is closed, it records the close time as the manager's last-ad time, both in memory and in the
 * data store.
 */
package com.wellaren.ads;

import com.google.android.gms.ads.AdListener;

import java.util.Date;

final class AdMobInterstitialListener extends AdListener {
    final InterstitialAdManager manager;
    
    AdMobInterstitialListener(final InterstitialAdManager manager) {
        super();
        this.manager = manager;
    }
    
    @Override
    public final void onAdClosed() {
        this.manager.lastShownDate = new Date();
        this.manager.appContext.dataStore.setLastAdTime(this.manager.lastShownDate.getTime());
    }
    
    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // Minutes between ads come from the ad config, then the metadata, then 30, and a value of
        // 0 or less counts as unset. With 30, the window is 30 × 60000 = 1,800,000 ms, so an ad
        // loading 20 minutes after the last one stays hidden.
        int showIadFreq;
        if (this.manager.appContext.adConfig != null && this.manager.appContext.adConfig.ShowIadFreq > 0) {
            showIadFreq = this.manager.appContext.adConfig.ShowIadFreq;
        }
        else if (this.manager.appContext.metadata.MetadataApplication.ShowIadFreq > 0) {
            showIadFreq = this.manager.appContext.metadata.MetadataApplication.ShowIadFreq;
        }
        else {
            showIadFreq = 30;
        }
        // Show only if no ad was shown within the last showIadFreq minutes
        if (this.manager.lastShownDate == null || new Date(System.currentTimeMillis() - showIadFreq * 60000).getTime() > this.manager.lastShownDate.getTime()) {
            this.manager.googleInterstitial.show();
        }
    }
}
