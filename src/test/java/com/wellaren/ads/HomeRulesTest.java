/*
 * Checks the rules under the home jobs directly. These are the DataStore queries for feed, paging,
 * key search, deleted items and sort setting; the end of paging on an empty page; and the title
 * style for read and unread rows. The last two cover holding off an interstitial shown shortly
 * before, and the absence of any ad when ads are off.
 */
package com.wellaren.ads;

import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.wellaren.data.FeedItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the home, list and pager jobs rest on. */
public class HomeRulesTest extends HomeFixture {

    private static List<String> titles(List<FeedItem> items) {
        List<String> titles = new ArrayList<String>();
        for (FeedItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void queriesKeepToTheModuleLeaveDeletedOutAndFollowTheSortOrder() throws Exception {
        // Feed 1 has b (1 h), a (3 h) and gone (2 h), and feed 4 has episode (4 h). Ids follow
        // that order, so get(2) is "gone".
        serve("/1", rss(item("b", 1, "") + item("a", 3, "") + item("gone", 2, "")));
        serve("/4", rss(item("episode", 4, "")));
        sync(null);
        app.dataStore.deleteItem(items(1).get(2));
        DataStore store = app.dataStore;
        // Filtering by feed 1 leaves out the deleted item and the other feed, newest first.
        assertEquals("[b, a]", titles(store.getFilteredFeedItems(1L, 100, 0)).toString());
        assertEquals("[b, a, episode]", titles(store.getFeedItems(100, 0)).toString());
        // A limit of 1 at offset 1 skips b and returns the next newest, a.
        assertEquals("[a]", titles(store.getFeedItems(1, 1)).toString());
        // "pis" is found inside the title "episode".
        assertEquals("[episode]", titles(store.getFeedItemsByKey("pis", 100, 0)).toString());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SETTINGS_DISPLAY_SORTARTICLEBYV3", 1).commit();
        // Sort setting 1 puts the oldest first: a (3 h) before b (1 h).
        assertEquals("[a, b]", titles(store.getFilteredFeedItems(1L, 100, 0)).toString());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SETTINGS_DISPLAY_SORTARTICLEBYV3", 2).commit();
        // Sort setting 2 gives yet another order across all feeds, here a, b, episode.
        assertEquals("[a, b, episode]", titles(store.getFeedItems(100, 0)).toString());
    }

    @Test
    public void anEmptyNextPageEndsTheList() throws Exception {
        StringBuilder feed = new StringBuilder();
        // Exactly one full page of 100 items is served.
        for (int i = 0; i < 100; i++) {
            feed.append(item("n" + i, i + 1, ""));
        }
        serve("/1", rss(feed.toString()));
        start();
        // Opening the last row asks for the next page. It comes back empty, so the list ends with
        // pageIndex 1 and still 100 items.
        open(99);
        await(() -> app.articleList.isEnd);
        assertEquals(1, app.articleList.pageIndex);
        assertEquals(100, app.articleList.items.size());
    }

    @Test
    public void unreadTitlesAreBoldAndReadOnesGrey() throws Exception {
        serve("/1", rss(item("a", 1, "") + item("b", 2, "")));
        start();
        // get(1) is b by id order and shows in row 1 below the newer, unread a.
        app.dataStore.setRead(items(1).get(1), true);
        tab().refresh();
        assertEquals(Typeface.BOLD, ((TextView) row(0).findViewById(R.id.txtTitle)).getTypeface().getStyle());
        assertEquals(0xFF9E9E9E, ((TextView) row(1).findViewById(R.id.txtTitle)).getCurrentTextColor());
    }

    @Test
    public void anInterstitialShownBeforeThisStartHoldsOffTheNextForTheInterval() throws Exception {
        // An ad recorded one minute ago is still within the interval, so opening an article
        // requests no interstitial.
        app.dataStore.setLastAdTime(System.currentTimeMillis() - 60000L);
        serve("/1", rss(item("a", 1, "")));
        start();
        open(0);
        assertNull(activity.interstitialAdManager.googleInterstitial);
    }

    @Test
    public void withAdsOffThereIsNoBannerAndNoInterstitial() throws Exception {
        // With ads turned off, no banner is added and no interstitial is requested.
        app.adConfig.IsShowAd = false;
        serve("/1", rss(item("a", 1, "")));
        start();
        open(0);
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
        assertNull(activity.interstitialAdManager.googleInterstitial);
    }
}
