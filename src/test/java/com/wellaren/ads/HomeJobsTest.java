/*
 * Runs the reader end to end from its launcher against feeds served by the fixture, driving the UI
 * only through HomeFixture's helpers. Each test serves its feeds before start(), then taps rows,
 * menus and dialogs. It checks rows, pager pages, stored items and the app's list, ad and tracker
 * state. It covers the home tabs, row contents across layouts and sort orders, and deleting,
 * clearing and purging. It also covers swipe sync, paging, the article menu, the rate prompt, ads
 * and screen tracking.
 */
package com.wellaren.ads;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.R;
import com.wellaren.activity.MediaPlayerActivity;
import com.wellaren.article.ArticleListFragment;
import com.wellaren.fragment.forum.FeedTabsFragment;
import com.wellaren.article.HomeFragment;
import com.wellaren.article.PodcastTabFragment;
import com.wellaren.data.FeedItem;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the reader's home, article list and article pager, from its launcher. */
public class HomeJobsTest extends HomeFixture {

    @Test
    public void homeHasOneTitledTabPerModule() throws Exception {
        start();
        ViewPager pager = activity.findViewById(R.id.home_pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(app.metadata.MetadataModules.get(i).Title, pager.getAdapter().getPageTitle(i));
        }
        // Moving to the last tab makes the pager create page 2, so all three page tags can be
        // looked up.
        pager.setCurrentItem(2);
        idle();
        assertEquals(ArticleListFragment.class, page(screen(), R.id.home_pager, 0).getClass());
        assertTrue(page(screen(), R.id.home_pager, 1) instanceof PodcastTabFragment);
        assertTrue(page(screen(), R.id.home_pager, 2) instanceof FeedTabsFragment);
        assertEquals(app.metadata.MetadataApplication.AppName, activity.getSupportActionBar().getTitle());
    }

    @Test
    public void listShowsTheSyncedArticlesInEachLayoutAndSortOrder() throws Exception {
        // "new" is one hour old, with a thumbnail, a 1572864-byte audio enclosure and 5 comments.
        // "old" is three hours old and has a description.
        serve("/1", rss(item("old", 3, "<description>Old text</description>") + item("new", 1, "<media:thumbnail url='" + base
                + "/t.png'/><enclosure url='" + base + "/e.mp3' type='audio/mpeg' length='1572864'/><slash:comments>5</slash:comments>")));
        start();
        // Ids follow feed order, so get(0) is "old", which is starred, and get(1) is "new", the
        // episode.
        app.dataStore.setStarred(items(1).get(0).getFeedItemId(), true);
        FeedItem episode = items(1).get(1);
        // With the duration cleared, the row shows 0:00 for the episode.
        episode.setEnclosureDuration(null);
        app.dataStore.itemDao.update(episode);
        // Re-reads the list so the rows show the star and the cleared duration.
        tab().refresh();
        View fresh = row(0);
        assertEquals("new", title(fresh));
        assertEquals(View.GONE, fresh.findViewById(R.id.txtDescription).getVisibility());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.imgDuration).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.imgLiked).getVisibility());
        assertEquals("5", text(fresh, R.id.txtCommentsCount));
        // 1572864 bytes / 1048576 = 1.5, which shows as 1.5 MB.
        assertEquals("0:00 1.5 MB Audio", text(fresh, R.id.txtDuration));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.imgThumbnail).getVisibility());
        assertTrue(text(fresh, R.id.txtDateTime).length() > 0);
        View old = row(1);
        assertEquals("Old text", text(old, R.id.txtDescription));
        assertEquals(View.VISIBLE, old.findViewById(R.id.imgLiked).getVisibility());
        assertEquals(View.GONE, old.findViewById(R.id.imgDuration).getVisibility());
        open(0);
        article(R.id.article_enclosure).performClick();
        // Tapping the enclosure starts the player for this item's id.
        assertEquals(episode.getFeedItemId().longValue(), shadowOf(activity).getNextStartedActivity().getLongExtra(MediaPlayerActivity.EXTRA_FEED_ITEM_ID, 0));
        activity.onBackPressed();
        idle();
        // The five layout choices are picked by index, and only the first layout's rows have no
        // description view. The last choice is stored on feed 1 as CARD_MAGAZINE.
        for (int layout = 0; layout < 5; layout++) {
            menu(R.id.menu_layout);
            choose(layout);
            assertEquals("new", title(row(0)));
            assertEquals(layout == 0, row(0).findViewById(R.id.txtDescription) == null);
        }
        assertEquals("CARD_MAGAZINE", feed(1).getLayout());
        menu(R.id.menu_sort);
        // Sort choice 1 puts the oldest article first.
        choose(1);
        assertEquals("old", title(row(0)));
    }

    @Test
    public void deletesOneArticleThenClearsAndPurgesTheDeletableOnes() throws Exception {
        // Feed 1 has a (1 h) and b (2 h), and feed 2 has c (3 h), so the list shows a, b, c.
        serve("/1", rss(item("a", 1, "") + item("b", 2, "")));
        serve("/2", rss(item("c", 3, "")));
        start();
        // Marks feed 2 as not deletable, so clearing later keeps c.
        app.session.metadataFeeds.get(2L).IsAllowDelete = false;
        ListView list = (ListView) list();
        // Position 1 is row 0, "a", because of the list header. Long-pressing it asks for
        // confirmation before deleting.
        list.getOnItemLongClickListener().onItemLongClick(list, row(0), 1, 0);
        yes();
        await(() -> count() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, tab().getView().findViewById(R.id.article_list_loading).getVisibility());
        // The row is only flagged as deleted, and it still exists in the database.
        assertTrue(stored(items(1).get(0)).getIsDeleted());
        menu(R.id.menu_clear);
        // Cancelling the clear dialog leaves both rows.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, count());
        menu(R.id.menu_clear);
        yes();
        await(() -> count() == 1);
        assertEquals("c", title(row(0)));
        // Once feed 2 allows deletion, a purge removes the last row and the empty view appears.
        app.session.metadataFeeds.get(2L).IsAllowDelete = true;
        menu(R.id.menu_purge);
        yes();
        await(() -> tab().getView().findViewById(R.id.article_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, count());
    }

    @Test
    public void swipeSyncsAndStopsTheSpinnerAndAFailingFeedShowsTheBadFeedBanner() throws Exception {
        for (int feed = 1; feed <= 3; feed++) {
            // One item per feed, so the first sync lists three rows.
            serve("/" + feed, rss(item("a" + feed, 1, "")));
        }
        serve("/ad.png", "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_star.png")));
        start();
        SwipeRefreshLayout swipe = tab().getView().findViewById(R.id.article_list_swipe);
        ViewGroup banner = tab().getView().findViewById(R.id.article_list_ad);
        // Re-serving /1 with a second item gives 3 + 1 = 4 rows after the swipe sync.
        serve("/1", rss(item("a1", 1, "") + item("b", 2, "")));
        swipe.setRefreshing(true);
        tab().onRefresh();
        await(() -> !swipe.isRefreshing());
        assertEquals(4, count());
        // No banner child appears while every feed syncs.
        assertEquals(0, banner.getChildCount());
        // A plain-text body makes feed 2 fail on the next sync, and the banner then fills with an
        // image view.
        serve("/2", "text/plain", "gone".getBytes());
        swipe.setRefreshing(true);
        tab().onRefresh();
        await(() -> !swipe.isRefreshing());
        await(() -> banner.getChildAt(0) instanceof SimpleDraweeView);
    }

    @Test
    public void pagesLoadingTheNextPageNearTheEndAndSavesReadFlagsOnLeaving() throws Exception {
        StringBuilder feed = new StringBuilder();
        // Item n0 is one hour old and each later item is an hour older, so the newest-first list
        // runs n0 to n149.
        for (int i = 0; i < 150; i++) {
            feed.append(item("n" + i, i + 1, ""));
        }
        serve("/1", rss(feed.toString()));
        start();
        // The first page holds 100 of the 150 items.
        assertEquals(100, count());
        // Opening row 97, near the end of the loaded page, makes the pager load the next page,
        // which brings it to 150 items and ends the list.
        open(97);
        ViewPager pager = (ViewPager) screen().getView();
        assertEquals("n97", article(R.id.article_title).getText().toString());
        await(() -> pager.getAdapter().getCount() == 150);
        assertTrue(app.articleList.isEnd);
        pager.setCurrentItem(149);
        idle();
        assertEquals("n149", article(R.id.article_title).getText().toString());
        FeedItem last = app.articleList.items.get(149);
        // The read flag is still unsaved while the article is on screen. Leaving the pager stores
        // it in the background, so the test waits for it.
        assertFalse(stored(last).getIsRead());
        activity.onBackPressed();
        await(() -> stored(last).getIsRead());
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void starsSizesTheTextAndDeletesFromThePager() throws Exception {
        serve("/1", rss(item("a", 1, "") + item("b", 2, "") + item("c", 3, "")));
        start();
        // Rows run a, b, c newest first, so index 1 is b.
        open(1);
        FeedItem b = app.articleList.items.get(1);
        menu(R.id.menu_star);
        // Starring also marks the article read.
        await(() -> stored(b).getIsStar());
        assertTrue(b.getIsRead());
        menu(R.id.menu_star);
        await(() -> !stored(b).getIsStar());
        // With this preference on, starring an article marks it unread again, which the next star
        // shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SETTINGS_ARTICLE_MARKSTARREDUNREADV3", true).commit();
        menu(R.id.menu_star);
        await(() -> stored(b).getIsStar() && !b.getIsRead());
        float size = article(R.id.article_content).getTextSize();
        menu(R.id.menu_font_size);
        // Font size choice 3 gives larger text than the size before.
        choose(3);
        assertTrue(article(R.id.article_content).getTextSize() > size);
        menu(R.id.menu_delete);
        // Deleting b moves the pager on to c, which takes index 1 in the list and is marked read.
        assertEquals("c", article(R.id.article_title).getText().toString());
        assertTrue(app.articleList.items.get(1).getIsRead());
        await(() -> stored(b).getIsDeleted());
        menu(R.id.menu_delete);
        assertEquals("a", article(R.id.article_title).getText().toString());
        // Deleting the last article left returns to the home screen.
        menu(R.id.menu_delete);
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void theRatePromptOpensTheStoreOrGoesAwayForGood() throws Exception {
        serve("/1", rss(item("a", 1, "")));
        start();
        // The counter is set so the next article opening shows the rate prompt, and agreeing opens
        // the store page for this package.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("RATE_PROMPT_COUNT", 9).commit();
        open(0);
        yes();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        idle();
        // The dismissed flag is cleared so that the prompt shows again. The negative button then
        // dismisses it for good, so no prompt shows at count 29.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("RATE_PROMPT_COUNT", 19).putBoolean("RATE_PROMPT_DISMISSED", false).commit();
        open(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        activity.onBackPressed();
        idle();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("RATE_PROMPT_COUNT", 29).commit();
        open(0);
        // dialog() returns the earlier dismissed prompt here, and it is no longer showing.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void theBannerShowsBelowTheHomeAnArticleAsksForAnInterstitialAndEachScreenIsTracked() throws Exception {
        serve("/ad.png", "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_star.png")));
        serve("/1", rss(item("a", 1, "")));
        start();
        ViewGroup banner = activity.findViewById(R.id.ad_container);
        // The banner loads from /ad.png, and no interstitial is requested while only the home is
        // shown.
        await(() -> banner.getChildAt(0) instanceof SimpleDraweeView);
        assertNull(activity.interstitialAdManager.googleInterstitial);
        open(0);
        assertNotNull(activity.interstitialAdManager.googleInterstitial);
        // Two screen hits are recorded: Main for the home and Article after the opening. The
        // second tracker records the same Article hit at index 1.
        await(() -> app.analyticsTracker.primaryTracker.hits.size() == 2);
        assertEquals("Main", app.analyticsTracker.primaryTracker.hits.get(0).get("&cd"));
        assertEquals("Article", app.analyticsTracker.primaryTracker.hits.get(1).get("&cd"));
        assertEquals("Article", app.analyticsTracker.secondaryTracker.hits.get(1).get("&cd"));
    }
}
