/*
 * Tests the parts around the reader screens directly, each on a bare activity or the app itself.
 * They cover the banner that moves to the image banner and opens its click link, and the
 * interstitial's show rules and recorded time. They also cover the player's seek, pause,
 * notification and stop, and a placed widget updated after a sync.
 */
package com.wellaren.ads;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.R;
import com.google.android.gms.ads.AdView;
import com.wellaren.data.FeedItem;
import com.wellaren.provider.WidgetProvider;
import com.wellaren.service.MediaService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the reader's ads, podcast player, widget and analytics. */
public class ReaderJobsTest extends ReaderFixture {

    @Test
    public void bannerFallsBackToTheImageBannerWhoseTapOpensTheClickLink() throws Exception {
        // The image banner is served the bytes of an app drawable, from the server path the ad
        // config now names.
        serve("/ad/banner.png", "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_player_play.png")));
        app.adConfig.VendorWellaRenAdBannerUri = base + "/ad/banner.png";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        new AdBannerManager(activity).loadBanner(container);
        // The banner starts with the network's AdView, and the image banner then takes its place
        // in the visible container.
        assertTrue(container.getChildAt(0) instanceof AdView);
        await(() -> container.getChildAt(0) instanceof SimpleDraweeView && container.getVisibility() == View.VISIBLE);
        container.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(app.adConfig.VendorWellaRenAdClickUri, opened.getDataString());
    }

    @Test
    public void interstitialShowsOnceLoadedAndOnlyAfterTheIntervalAndRecordsTheTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback does nothing because only the show count matters here.
        InterstitialAdManager ads = new InterstitialAdManager(activity, () -> { });
        ads.loadAd();
        assertNotNull(ads.googleInterstitial);
        shadowOf(Looper.getMainLooper()).idle();
        int[] shown = countShows(ads, activity);
        AdMobInterstitialListener network = new AdMobInterstitialListener(ads);
        // An ad that loads before any interstitial was shown is shown at once.
        network.onAdLoaded();
        assertEquals(1, shown[0]);
        // Closing the ad stores the time it was shown under LAST_AD_TIME.
        network.onAdClosed();
        long time = PreferenceManager.getDefaultSharedPreferences(app).getLong("LAST_AD_TIME", 0);
        assertEquals(ads.lastShownDate.getTime(), time);
        // A second load right after that show stays hidden, because the interval has not passed.
        network.onAdLoaded();
        assertEquals(1, shown[0]);
        // Moving the last show back by 31 minutes puts it past the interval, so the next load
        // shows.
        ads.lastShownDate = new Date(time - 31 * 60000L);
        network.onAdLoaded();
        assertEquals(2, shown[0]);
    }

    @Test
    public void playsAnEpisodeFromItsPlaceSavesItAndReopensFromTheNotification() throws Exception {
        // No stored duration and a saved position of 100000 ms.
        FeedItem item = episode(null, 100000);
        Activity activity = player(playerOf(item));
        MediaPlayer mp = MediaPlayerManager.getPlayer(MediaPlayerManager.current);
        assertTrue(mp.isPlaying());
        // Playback resumes at the saved position.
        assertEquals(100000, mp.getCurrentPosition());
        // The missing duration is filled in from the player's length.
        assertEquals(Integer.valueOf(LENGTH), stored(item).getEnclosureDuration());
        assertEquals("Episode", text(activity.getWindow().getDecorView(), R.id.player_title));
        assertEquals("10:00", text(activity.getWindow().getDecorView(), R.id.player_duration));
        // Forward adds 30000 ms (100000 to 130000), and two rewinds take off 30000 each (130000 to
        // 70000).
        click(activity, R.id.player_forward);
        assertEquals(130000, mp.getCurrentPosition());
        click(activity, R.id.player_rewind);
        click(activity, R.id.player_rewind);
        assertEquals(70000, mp.getCurrentPosition());
        SeekBar bar = activity.findViewById(R.id.player_seek_bar);
        // Only a change marked as coming from the user seeks the player.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300000, mp.getCurrentPosition());
        click(activity, R.id.player_play_pause);
        assertFalse(mp.isPlaying());
        // Pausing saves the position in the background, so the test waits for the stored value.
        await(() -> Integer.valueOf(300000).equals(stored(item).getEnclosureCurrentPosition()));

        // Runs the service the player started, which posts the playback notification.
        Robolectric.buildService(MediaService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MediaPlayerManager.NOTIFICATION_ID);
        click(activity, R.id.player_close);
        assertTrue(activity.isFinishing());
        // The notification's content intent reopens the player on the same episode.
        Activity again = player(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("Episode", text(again.getWindow().getDecorView(), R.id.player_title));
        click(again, R.id.player_play_pause);
        assertTrue(mp.isPlaying());
        // Stop finishes the screen, stops the service and clears the current playback.
        click(again, R.id.player_stop);
        assertTrue(again.isFinishing());
        assertEquals(MediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(MediaPlayerManager.current);
    }

    @Test
    public void placedWidgetShowsTheNewestItemsAfterASync() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        // d is the newest of the four items, so the widget lists d, c, b from the top.
        serve("/r", rss(item("a", 4, "") + item("b", 3, "") + item("c", 2, "") + item("d", 1, "")));
        point(4, "/r");
        // Syncs only module 2, whose feed 4 now points at /r.
        sync(2L);
        await(() -> "d".equals(text(widgets.getViewFor(id), R.id.widget_item1)));
        assertEquals("c", text(widgets.getViewFor(id), R.id.widget_item2));
        assertEquals("b", text(widgets.getViewFor(id), R.id.widget_item3));
        assertEquals(app.metadata.MetadataApplication.AppName, text(widgets.getViewFor(id), R.id.widget_title));
    }
}
