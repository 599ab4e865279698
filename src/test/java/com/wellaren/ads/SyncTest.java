/*
 * Drives full and single-feed syncs against the local test server and checks what lands in the
 * data store: the items per feed, the type each body was parsed as, the failure counter and the
 * feed-updated broadcasts. Feeds 1 to 3 serve RSS, Atom and RDF, and feed 4 points to a missing
 * path. Later syncs on an unchanged or partly new body show which items and broadcasts get added.
 * updates() counts broadcasts over the whole test, so its expected values only grow. The other
 * tests check legacy single-byte encodings and which thumbnails are cached, ignored or left
 * pending.
 */
package com.wellaren.ads;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.fenrilor.privateread.application.PrivateReadWSApplication;
import com.wellaren.context.AppConstants;
import com.wellaren.data.Feed;
import com.wellaren.data.FileCache;
import com.wellaren.util.HashUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the sync: feeds of each type, legacy charsets, thumbnails. */
public class SyncTest extends FeedServerTest {

    @Test
    public void syncsEachTypeRemembersItAndCountsFailures() throws Exception {
        assertTrue(app instanceof PrivateReadWSApplication);
        assertEquals(3, app.metadata.MetadataModules.size());
        serve("/r", rss("<item><title>r1</title><link>l1</link></item><item><title>r2</title><link>l2</link></item>"));
        serve("/a", atom("<entry><title>a1</title><link href='la1'/></entry>"));
        serve("/d", rdf("<item><title>d1</title><link>ld1</link></item>"));
        point(1, "/r");
        point(2, "/a");
        point(3, "/d");
        point(4, "/missing");
        int failed = SyncManager.getFailedCount(app.syncManager).get();
        // A null argument syncs every feed; the missing path adds exactly one failure, and each of
        // the other three sends one update broadcast.
        sync(null);
        assertEquals(failed + 1, SyncManager.getFailedCount(app.syncManager).get());
        assertEquals("r2", items(1).get(1).getTitle());
        assertEquals("la1", items(2).get(0).getLink());
        assertEquals("d1", items(3).get(0).getTitle());
        assertEquals(Feed.FeedTypeEnum.RSS, feed(1).getFeedType());
        assertEquals(Feed.FeedTypeEnum.ATOM, feed(2).getFeedType());
        assertEquals(Feed.FeedTypeEnum.RDF, feed(3).getFeedType());
        assertEquals(3, updates());

        // The same body again adds no items and no broadcast.
        sync(1L);
        assertEquals(2, items(1).size());
        assertEquals(3, updates());

        // r1 is already stored, so only r3 is new; it is appended at index 2 after the two earlier
        // items, and the feed sends one more broadcast, 4 in all.
        serve("/r", rss("<item><title>r3</title><link>l3</link></item><item><title>r1</title><link>l1</link></item>"));
        sync(1L);
        assertEquals("r3", items(1).get(2).getTitle());
        assertEquals(3, items(1).size());
        assertEquals(4, updates());
    }

    private int updates() {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            n += AppConstants.ACTION_FEED_UPDATED.equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void decodesLegacyCharsetsTheServerDoesNotName() throws Exception {
        String ru = "Правительство объявило о новых мерах поддержки экономики, граждан и малого бизнеса";
        String de = "Müller und Söhne zeigen die größte Ausstellung für Kunstfreunde in Köln, Düsseldorf und München";
        // The bodies are encoded as windows-1251 and ISO-8859-1 while the content type names no
        // charset, so the titles come back intact only if the parser finds the encoding itself.
        serve("/r", "text/xml", rss("<item><title>" + ru + "</title><description>" + ru + "</description></item>").getBytes("windows-1251"));
        serve("/a", "text/xml", atom("<entry><title>" + de + "</title><summary>" + de + "</summary></entry>").getBytes("ISO-8859-1"));
        point(1, "/r");
        point(2, "/a");
        sync(1L);
        assertEquals(ru, items(1).get(0).getTitle());
        assertEquals(de, items(2).get(0).getTitle());
    }

    @Test
    public void downloadsThumbnailsIntoTheDiskCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With a skip size of "1", the 1024-byte image is kept and the 1025-byte one is ignored,
        // so the limit falls exactly between them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SETTINGS_DISPLAY_SKIPIMAGESIZEV3", "1").commit();
        serve("/ok.png", "image/png", new byte[1024]);
        serve("/big.png", "image/png", new byte[1025]);
        // An HTML body is ignored even though it is small.
        serve("/page", "text/html", new byte[10]);
        StringBuilder items = new StringBuilder();
        List<String> links = new ArrayList<String>();
        for (String path : new String[] { "/ok.png", "/big.png", "/page", "/missing.png" }) {
            links.add(base + path);
            items.append("<item><title>").append(path).append("</title><media:thumbnail url='").append(base + path).append("'/></item>");
        }
        serve("/r", rss(items.toString()));
        point(1, "/r");
        sync(1L);
        assertEquals(FileCache.DownloadStatusEnum.Success, file(links.get(0)).getDownloadStatus());
        // Cached files and file rows are keyed by the hash of the link bytes, the same key that
        // file() uses.
        assertTrue(app.fileCache.exists(HashUtil.hash(links.get(0).getBytes())));
        assertEquals(FileCache.DownloadStatusEnum.Ignore, file(links.get(1)).getDownloadStatus());
        assertEquals(FileCache.DownloadStatusEnum.Ignore, file(links.get(2)).getDownloadStatus());
        // A missing image does not fail at once: it stays Pending after its first attempt, and the
        // retry test shows it fails on the sixth.
        assertEquals(FileCache.DownloadStatusEnum.Pending, file(links.get(3)).getDownloadStatus());
        assertEquals(1, file(links.get(3)).getDownloadAttempt());
    }

    FileCache file(String link) throws Exception {
        return app.dataStore.fileDao.queryForId(HashUtil.hash(link.getBytes()));
    }
}
