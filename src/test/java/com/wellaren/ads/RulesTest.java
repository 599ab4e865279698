/*
 * Runs the feed parsers and the sync against the local test server, then checks the purge and the
 * download retry count on the data store. parse() builds a bare Feed from a path and an optional
 * checksum and runs one parser on it, and only() requires a successful result that holds exactly
 * one item. The date tests expect the same instant from an RSS date with a +0200 offset, an Atom
 * published time in that offset, and an RDF date in UTC. item() writes an article, its file row
 * and a one-byte cached file, so the purge can be checked against all three stores.
 */
package com.wellaren.ads;

import android.preference.PreferenceManager;

import com.wellaren.data.Feed;
import com.wellaren.data.FeedItem;
import com.wellaren.data.FileCache;
import com.wellaren.feed.parser.AtomFeedParser;
import com.wellaren.feed.parser.FeedParser;
import com.wellaren.feed.parser.ParseResult;
import com.wellaren.feed.parser.RdfFeedParser;
import com.wellaren.feed.parser.RssFeedParser;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the sync rests on: parsed fields and dates, unchanged and wrong feeds, purge, retries. */
public class RulesTest extends FeedServerTest {

    /**
     * A null checksum means there is no earlier fetch to compare with; passing the checksum of an
     * earlier result is what turns an identical body into UNCHANGED.
     */
    private ParseResult parse(FeedParser parser, String path, String checksum) {
        Feed feed = new Feed();
        feed.setUrl(base + path);
        feed.setChecksum(checksum);
        return parser.parse(feed);
    }

    private FeedItem only(ParseResult result) {
        assertEquals(ParseResult.Status.SUCCESS, result.status);
        assertEquals(1, result.feed.getFeedItems().size());
        return result.feed.getFeedItems().get(0);
    }

    @Test
    public void parsesRssFieldsAndDates() throws Exception {
        // The description is escaped HTML, and the snippet keeps only its text, so "<p>Hello
        // <b>world</b></p>" becomes "Hello world".
        serve("/r", rss("<item><title>T</title><link>http://x/1</link><description>&lt;p&gt;Hello &lt;b&gt;world&lt;/b&gt;&lt;/p&gt;</description>"
                + "<pubDate>Mon, 06 May 2024 10:00:00 +0200</pubDate><media:thumbnail url='http://x/t.png'/>"
                + "<enclosure url='http://x/a.mp3' type='audio/mpeg' length='1234'/><slash:comments>7</slash:comments></item>"));
        ParseResult result = parse(new RssFeedParser(app), "/r", null);
        FeedItem item = only(result);
        assertEquals("R", result.feed.getTitle());
        assertEquals("T", item.getTitle());
        assertEquals("http://x/1", item.getLink());
        assertEquals("Hello world", item.getSnippet());
        assertEquals(1714982400000L, item.getPubDate().getTime());
        assertEquals("http://x/t.png", item.getThumbnail());
        assertEquals("http://x/a.mp3", item.getEnclosureLink());
        assertEquals("audio/mpeg", item.getEnclosureType());
        assertEquals(Long.valueOf(1234), item.getEnclosureLength());
        assertEquals("7", item.getCommentsCount());

        // Only the status is checked for these three cases: the same body with its own checksum,
        // an RSS body read by the Atom parser, and a path the server does not serve.
        assertEquals(ParseResult.Status.UNCHANGED, parse(new RssFeedParser(app), "/r", result.feed.getChecksum()).status);
        assertEquals(ParseResult.Status.FAILURE, parse(new AtomFeedParser(app), "/r", null).status);
        assertEquals(ParseResult.Status.FAILURE, parse(new RssFeedParser(app), "/missing", null).status);
    }

    @Test
    public void parsesAtomAndRdfFieldsAndDates() throws Exception {
        // The entry carries both updated and published; the expected time matches published, not
        // the later updated value, and the quarter second in published is not kept.
        serve("/a", atom("<entry><title>A</title><link rel='alternate' href='http://x/a'/><link rel='enclosure' href='http://x/v.mp4' type='video/mp4' length='99'/>"
                + "<updated>2024-05-07T00:00:00Z</updated><published>2024-05-06T10:00:00.250+02:00</published>"
                + "<content type='html'>&lt;img src=\"http://x/i.jpg\"&gt;Text</content><thr:total>3</thr:total></entry>"));
        FeedItem atom = only(parse(new AtomFeedParser(app), "/a", null));
        assertEquals("http://x/a", atom.getLink());
        assertEquals("http://x/v.mp4", atom.getEnclosureLink());
        assertEquals(Long.valueOf(99), atom.getEnclosureLength());
        assertEquals(1714982400000L, atom.getPubDate().getTime());
        // With no thumbnail element, the thumbnail comes from the img in the HTML content, and the
        // snippet drops that tag.
        assertEquals("http://x/i.jpg", atom.getThumbnail());
        assertEquals("Text", atom.getSnippet());
        assertEquals("3", atom.getCommentsCount());

        serve("/d", rdf("<item><title>D</title><link>http://x/d</link><dc:date>2024-05-06T08:00:00Z</dc:date></item>"));
        FeedItem rdf = only(parse(new RdfFeedParser(app), "/d", null));
        assertEquals("http://x/d", rdf.getLink());
        assertEquals(1714982400000L, rdf.getPubDate().getTime());
        // An RDF item with no thumbnail and no image in its body has a null thumbnail.
        assertNull(rdf.getThumbnail());
    }

    @Test
    public void aFeedThatEndsInsideAnElementFailsAndItsSyncEnds() throws Exception {
        // The RSS body stops inside an unclosed title, and the Atom body lacks its closing feed
        // tag.
        serve("/r", rss("").replace("</channel></rss>", "<item><title>Half a sto"));
        serve("/a", atom("<entry><title>a</title></entry>").replace("</feed>", ""));
        point(4, "/r");
        int failed = app.syncManager.failedCount();
        sync(2L);
        // The failed counter rises by exactly one over the sync, so the truncated feed ends as a
        // single failure rather than a crash or a retry loop.
        assertEquals(failed + 1, app.syncManager.failedCount());
        assertEquals(ParseResult.Status.FAILURE, parse(new AtomFeedParser(app), "/a", null).status);
    }

    @Test
    public void purgeDropsOldUnstarredArticlesAndTheirFiles() throws Exception {
        // Ages of 31 and 29 days put the purge cutoff between them, and the star keeps an old
        // article.
        FeedItem old = item(31, false, "old");
        FeedItem starred = item(31, true, "starred");
        FeedItem recent = item(29, false, "recent");
        app.dataStore.purge();
        assertFalse(app.dataStore.itemDao.idExists(old.getFeedItemId()));
        assertTrue(app.dataStore.itemDao.idExists(starred.getFeedItemId()));
        assertTrue(app.dataStore.itemDao.idExists(recent.getFeedItemId()));
        // An old article's file row and cached file go with it; the starred article's file is not
        // checked.
        assertFalse(app.dataStore.fileDao.idExists("old") || app.fileCache.exists("old"));
        assertTrue(app.dataStore.fileDao.idExists("recent") && app.fileCache.exists("recent"));
    }

    private FeedItem item(int daysOld, boolean star, String thumbnail) throws Exception {
        FeedItem item = new FeedItem();
        item.setFeed(feed(1));
        // The long factor keeps the product out of int overflow: 31 days is 2,678,400,000 ms,
        // above Integer.MAX_VALUE at 2,147,483,647.
        item.setPubDate(new Date(System.currentTimeMillis() - daysOld * 24L * 3600000L));
        item.setIsStar(star);
        item.setThumbnailMD5(thumbnail);
        app.dataStore.itemDao.create(item);
        FileCache file = new FileCache();
        file.setFileCacheName(thumbnail);
        app.dataStore.save(file);
        // One byte is enough for the cache to hold a file under that name.
        app.fileCache.save(new ByteArrayInputStream(new byte[1]), thumbnail);
        return item;
    }

    @Test
    public void aDownloadStillPendingOnItsSixthAttemptFails() throws Exception {
        FileCache file = new FileCache();
        file.setFileCacheName("f");
        file.setFileLink(base + "/missing.png");
        app.dataStore.save(file);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SETTINGS_MESSAGE_SDCARDFORSTORAGEV3", false).commit();
        // The same FileCache object goes to every run: its in-memory status stays Pending before
        // each of the six runs, and the stored attempt count matches the run number.
        for (int attempt = 1; attempt <= 6; attempt++) {
            assertEquals(FileCache.DownloadStatusEnum.Pending, file.getDownloadStatus());
            new FileDownloadTask(app.syncManager, app, file).run();
            assertEquals(attempt, app.dataStore.fileDao.queryForId("f").getDownloadAttempt());
        }
        // Only after the sixth failed attempt does the stored status become Failed.
        assertEquals(FileCache.DownloadStatusEnum.Failed, app.dataStore.fileDao.queryForId("f").getDownloadStatus());
    }
}
