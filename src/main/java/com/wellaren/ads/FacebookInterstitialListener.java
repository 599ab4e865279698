/*
 * Facebook interstitial listener. On load it records the manager's last-ad time in memory and in
 * the data store, so the interval counts from the load. It then notifies the manager's callback,
 * and errors only reach the base class.
 */
package com.wellaren.ads;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import java.util.Date;

final class FacebookInterstitialListener extends AbstractAdListener {
    final InterstitialAdManager manager;
    
    FacebookInterstitialListener(final InterstitialAdManager manager) {
        super();
        this.manager = manager;
    }
    
    @Override
    public final void onError(final Ad ad, final AdError error) {
        super.onError(ad, error);
    }
    
    public final void onAdLoaded(final Ad ad) {
        this.manager.lastShownDate = new Date();
        this.manager.appContext.dataStore.setLastAdTime(this.manager.lastShownDate.getTime());
        this.manager.callback.notifyAdReady();
    }
}
