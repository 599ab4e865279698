/*
 * Checks the banner choice between the user and vendor networks and the fallback to an image
 * banner, the minutes that must pass between interstitials, and how the player handles an
 * unreadable episode and a saved position near the end. The banner tests share the container and
 * manager fields, and request() replaces both on every call, so each assertion looks only at the
 * latest request. The app config is changed step by step and never reset inside a test, so each
 * step inherits every earlier setting.
 */
package com.wellaren.ads;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.R;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubView;
import com.wellaren.context.AppConstants;
import com.wellaren.data.FeedItem;
import com.wellaren.metadata.AdConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the ad decision, the fallback, the interstitial interval and the saved position. */
public class ReaderRulesTest extends ReaderFixture {

    private LinearLayout container;
    private AdBannerManager banners;

    /** Asks for a banner in a new container; the networks answer on the main looper. */
    private void request() {
        // A fresh activity per request keeps a banner from one request out of the next container.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
        banners = new AdBannerManager(activity);
        banners.loadBanner(container);
    }

    /**
     * Network answers are posted to the main looper, so until this runs the container holds only
     * what loadBanner adds at once.
     */
    private void answer() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachNetworkFallsBackToTheVendorNetworkThenToTheImageBanner() {
        AdConfig config = app.adConfig;
        // The vendor ids given here do not load, so each network reports failure once the looper
        // runs and the image banner is the last resort.
        config.VendorFacebookAdId = config.VendorFlurryBannerName = config.VendorMobPubAdId = "vendor";
        // This image path is not served, yet a drawee view is still added; only a null URI leaves
        // the container empty, as the end of the test shows.
        config.VendorWellaRenAdBannerUri = base + "/none.png";
        for (String type : new String[] { "FacebookAd", "FlurryAd", "MoPubAd", "AdmobAd" }) {
            config.VendorAdType = type;
            request();
            answer();
            assertTrue(type, container.getChildAt(0) instanceof SimpleDraweeView);
        }
        config.VendorWellaRenAdBannerUri = null;
        request();
        answer();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theConfigDecidesWhetherAndWhereBannersShow() {
        AdConfig config = app.adConfig;
        config.UserAdType = "FacebookAd";
        config.UserFacebookAdId = "user";
        config.VendorAdType = "MoPubAd";
        config.VendorMobPubAdId = "vendor";
        // There is no answer() call here: the vendor view is in the container straight after
        // loadBanner, for both a null and a zero user allocation.
        for (Integer allocation : new Integer[] { null, 0 }) {
            config.UserAdAllocation = allocation;
            request();
            assertTrue(String.valueOf(allocation), container.getChildAt(0) instanceof MoPubView);
        }
        // An allocation of 100 sends the request to the user network.
        config.UserAdAllocation = 100;
        request();
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        config.IsShowAd = false;
        request();
        assertEquals(0, container.getChildCount());
        // IsShowAd is still false at this point, so this step shows that an invalid config falls
        // back to the vendor banner despite that flag.
        config.IsValid = false;
        request();
        assertTrue(container.getChildAt(0) instanceof MoPubView);

        banners.showBadFeedAd(container = new LinearLayout(app), AppConstants.BadFeed.ARTICLE_LIST);
        assertTrue(container.getChildAt(0) instanceof MoPubView);
        config.IsShowBadFeedArticleList = false;
        banners.showBadFeedAd(container = new LinearLayout(app), AppConstants.BadFeed.ARTICLE_LIST);
        assertEquals(0, container.getChildCount());
        // A null config must leave the container empty rather than throw.
        app.adConfig = null;
        request();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theIntervalComesFromTheConfigThenTheMetadataThen30Minutes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager ads = new InterstitialAdManager(activity, () -> { });
        int[] shown = countShows(ads, activity);
        AdMobInterstitialListener network = new AdMobInterstitialListener(ads);
        // Zero in the config defers to the metadata value of 5 minutes: 4 minutes since the last
        // show is too soon and 6 minutes passes, so exactly one show is counted.
        app.adConfig.ShowIadFreq = 0;
        app.metadata.MetadataApplication.ShowIadFreq = 5;
        ads.lastShownDate = new Date(System.currentTimeMillis() - 4 * 60000L);
        network.onAdLoaded();
        ads.lastShownDate = new Date(System.currentTimeMillis() - 6 * 60000L);
        network.onAdLoaded();
        assertEquals(1, shown[0]);
        // With both values at zero the 30-minute default applies, so 29 minutes is still too soon
        // and the count stays at 1.
        app.metadata.MetadataApplication.ShowIadFreq = 0;
        ads.lastShownDate = new Date(System.currentTimeMillis() - 29 * 60000L);
        network.onAdLoaded();
        assertEquals(1, shown[0]);
        // A second loadAd must keep the existing interstitial object rather than build a new one.
        InterstitialAd requested = ads.googleInterstitial;
        ads.loadAd();
        assertEquals(requested, ads.googleInterstitial);
    }

    @Test
    public void anEpisodeThePlayerCannotTakeShowsTheErrorAndStops() throws Exception {
        FeedItem item = episode(null, 0);
        // The shadow player throws on this data source, so preparing the episode fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(item.getEnclosureLink()), new IOException("unreadable"));
        Activity activity = player(playerOf(item));
        assertEquals(app.getString(R.string.playback_error), ShadowToast.getTextOfLatestToast());
        assertNull(MediaPlayerManager.current);
        assertEquals("Episode", text(activity.getWindow().getDecorView(), R.id.player_title));
        // Clearing the shadow's static state drops the exception before the media info is
        // registered, so the tap on play/pause prepares a playable source.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getEnclosureLink()), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        activity.findViewById(R.id.player_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayerManager.getPlayer(MediaPlayerManager.current).isPlaying());
    }

    @Test
    public void nearTheEndPlaysFromTheStartKeepsACloseDurationAndCompletionSavesJustShortOfTheEnd() throws Exception {
        // A saved position of 597000 in a 598000 duration is 1000 ms from the end, which is
        // treated as finished, so playback restarts near zero.
        FeedItem item = episode(598000, 597000);
        player(playerOf(item));
        MediaPlayer mp = MediaPlayerManager.getPlayer(MediaPlayerManager.current);
        assertTrue(mp.getCurrentPosition() < 1000);
        // The stored duration stays 598000 even after the player has reported its own length.
        assertEquals(Integer.valueOf(598000), stored(item).getEnclosureDuration());
        // Running the looper for the full length completes playback, and the position stored after
        // that is one ms short of the length, LENGTH - 1, not LENGTH or zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
        await(() -> Integer.valueOf(LENGTH - 1).equals(stored(item).getEnclosureCurrentPosition()));
        assertFalse(mp.isPlaying());
    }
}
