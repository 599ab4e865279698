package com.wellaren.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.flurry.android.ads.FlurryAdInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.wellaren.context.ApplicationContext;
import com.wellaren.metadata.AdConfig;

import java.util.Date;

/**
 * Requests an interstitial from the network the ad config names (the user's network when it names
 * one, else the vendor's) and shows a loaded one at most every ShowIadFreq minutes: no request is
 * made before the interval since the last ad has passed.
 */
public final class InterstitialAdManager
{
    /** Told when a Facebook interstitial has loaded; the owner then calls showAd(). */
    public interface Callback
    {
        void notifyAdReady();
    }

    final Activity activity;
    final ApplicationContext appContext;
    final Callback callback;
    /** When the last interstitial was shown, loaded or closed (per network); null before the first. */
    Date lastShownDate;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    FlurryAdInterstitial flurryInterstitial;
    InterstitialAd googleInterstitial;
    MoPubInterstitial moPubInterstitial;

    public InterstitialAdManager(Activity activity, Callback callback)
    {
        this.activity = activity;
        this.appContext = (ApplicationContext) activity.getApplicationContext();
        this.callback = callback;
        long last = appContext.dataStore.getLastAdTime();
        this.lastShownDate = last > 0 ? new Date(last) : null;
    }

    /** No request when the config is missing or turns ads off, or within the interval. */
    public void loadAd()
    {
        AdConfig config = appContext.adConfig;
        if (config == null || !config.IsShowAd
                || lastShownDate != null && System.currentTimeMillis() - lastShownDate.getTime() < showIadFreq() * DateUtils.MINUTE_IN_MILLIS)
            return;
        boolean user = !TextUtils.isEmpty(config.UserAdType);
        String adType = user ? config.UserAdType : config.VendorAdType;
        if ("FacebookAd".equals(adType))
        {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, user ? config.UserFacebookAdId : config.VendorFacebookAdId);
            facebookInterstitial.setAdListener(new FacebookInterstitialListener(this));
            facebookInterstitial.loadAd();
        }
        else if ("FlurryAd".equals(adType))
        {
            flurryInterstitial = new FlurryAdInterstitial(activity, user ? config.UserFlurryBannerName : config.VendorFlurryBannerName);
            flurryInterstitial.setListener(new FlurryInterstitialListener(this));
            flurryInterstitial.fetchAd();
        }
        else if ("MoPubAd".equals(adType))
        {
            moPubInterstitial = new MoPubInterstitial(activity, user ? config.UserMobPubAdId : config.VendorMobPubAdId);
            moPubInterstitial.setInterstitialAdListener(new MoPubInterstitialListener(this));
            moPubInterstitial.load();
        }
        else if ("AdmobAd".equals(adType))
        {
            googleInterstitial = new InterstitialAd(activity);
            googleInterstitial.setAdUnitId(user ? config.UserAdmobIdFullBanner : config.VendorAdmobIdFullBanner);
            googleInterstitial.setAdListener(new AdMobInterstitialListener(this));
            googleInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Shows the Facebook interstitial whose load was told through the callback. */
    public void showAd()
    {
        if (facebookInterstitial != null)
            facebookInterstitial.show();
    }

    /** Minutes between ads: the ad config's, then the metadata's, then 30 (0 or less is unset). */
    private int showIadFreq()
    {
        if (appContext.adConfig.ShowIadFreq > 0)
            return appContext.adConfig.ShowIadFreq;
        if (appContext.metadata.MetadataApplication.ShowIadFreq > 0)
            return appContext.metadata.MetadataApplication.ShowIadFreq;
        return 30;
    }
}
