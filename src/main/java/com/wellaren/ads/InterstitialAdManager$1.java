package com.wellaren.ads;

import com.facebook.ads.a_2;
import com.facebook.ads.b_2;
import com.facebook.ads.c_2;

import java.util.Date;

/**
 * Listener whose error callback only defers to the base class; a load is the only event handled
 * here.
 */
final class InterstitialAdManager$1 extends a_2 {
    final InterstitialAdManager manager;
    
    InterstitialAdManager$1(final InterstitialAdManager manager) {
        super();
        this.manager = manager;
    }
    
    @Override
    public final void onError(final b_2 ad, final c_2 error) {
        super.onError(ad, error);
    }
    
    /**
     * Stores the load time in memory and in the data store, then tells the callback an ad is
     * ready.
     */
    public final void onAdLoaded(final b_2 ad) {
        this.manager.lastShownDate = new Date();
        this.manager.appContext.dataStore.setLastAdTime(this.manager.lastShownDate.getTime());
        this.manager.callback.notifyAdReady();
    }
}
