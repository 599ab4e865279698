/*
 * Builds on the server fixture for tests of the podcast player and the ads. Before each test, the
 * player manager's shared current playback is cleared. item dates RSS items a given number of
 * hours before now. episode serves a one-item podcast on feed 4, syncs module 2 and stores the
 * duration and position given. It also registers a media length of LENGTH for the enclosure with
 * Robolectric's media player. player starts the player screen and waits until its controls are
 * shown. The other helpers read stored rows, count interstitial shows, click views and read texts.
 */
package com.wellaren.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.google.android.gms.ads.InterstitialAd;
import com.wellaren.activity.MediaPlayerActivity;
import com.wellaren.data.FeedItem;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** The reader's app with a synced podcast episode and the player screen. */
public abstract class ReaderFixture extends FeedServerTest {
    /**
     * 600000 ms is ten minutes, which the player shows as 10:00.
     */
    static final int LENGTH = 600000;

    @Before
    public void noPlayback() {
        // current is static, so playback left by one test would otherwise carry over into the
        // next.
        MediaPlayerManager.current = null;
    }

    static String item(String title, int hoursAgo, String more) {
        // The date uses the RSS pubDate format with a US locale so the day and month names parse.
        // The L makes the product a long: 3 hours gives 3 * 3600000 = 10800000 ms.
        String date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
        return "<item><title>" + title + "</title><link>l" + title + "</link><pubDate>" + date + "</pubDate>" + more + "</item>";
    }

    /** A synced podcast episode of LENGTH ms with the stored duration and position given. */
    FeedItem episode(Integer duration, Integer position) throws Exception {
        // Only feed 4 is pointed at /p and only module 2 is synced, so the episode is the first
        // item of that feed.
        serve("/p", rss(item("Episode", 1, "<enclosure url='" + base + "/e.mp3' type='audio/mpeg' length='1'/>")));
        point(4, "/p");
        sync(2L);
        FeedItem item = items(4).get(0);
        item.setEnclosureDuration(duration);
        item.setEnclosureCurrentPosition(position);
        app.dataStore.itemDao.update(item);
        // Robolectric's media player only prepares sources it knows. This gives the enclosure a
        // length of LENGTH and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getEnclosureLink()), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        return item;
    }

    /** Starts the player screen and waits until it shows its controls. */
    static Activity player(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        // This resolves to FeedServerTest.await, which does not advance the looper clock.
        await(() -> activity.findViewById(R.id.player_controls).getVisibility() == View.VISIBLE);
        return activity;
    }

    Intent playerOf(FeedItem item) {
        return new Intent(app, MediaPlayerActivity.class).putExtra(MediaPlayerActivity.EXTRA_FEED_ITEM_ID, item.getFeedItemId());
    }

    FeedItem stored(FeedItem item) {
        try {
            return app.dataStore.itemDao.queryForId(item.getFeedItemId());
        } catch (Exception e) {
            // Wraps the checked exception so that stored can be called inside BooleanSupplier
            // lambdas, which cannot throw it.
            throw new IllegalStateException(e);
        }
    }

    /** Counts the shows of the manager's Google interstitial, which the ad stand-in never makes ready. */
    static int[] countShows(InterstitialAdManager ads, Activity activity) {
        int[] shown = { 0 };
        // Replaces the manager's interstitial with one whose show only counts. The one-element
        // array lets the anonymous class update a count the caller can read.
        ads.googleInterstitial = new InterstitialAd(activity) {
            @Override
            public void show() {
                shown[0]++;
            }
        };
        return shown;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
