/*
 * Each test gets the app as an ApplicationContext and a local HTTP server that answers from an
 * in-memory map of paths to content type and body, with 404 for any path not served. Helpers wrap
 * item markup in RSS, Atom or RDF documents and point a stored feed at a server path. Others read
 * stored feeds and items and run a sync until its executor has drained, pumping the main looper
 * meanwhile. JUnit runs this @Before ahead of any subclass @Before, so subclass setup can already
 * use base and app.
 */
package com.wellaren.ads;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;
import com.wellaren.data.FeedItem;
import com.wellaren.task.BackgroundTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from the manifest, with a loopback server for the feeds and images the tests serve. */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedServerTest {
    ApplicationContext app;
    String base;
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler threads. Each value holds the
     * content type string at index 0 and the body bytes at index 1.
     */
    private final Map<String, Object[]> files = new ConcurrentHashMap<String, Object[]>();

    @Before
    public void startServer() throws IOException {
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Object[] file = files.get(exchange.getRequestURI().getPath());
            if (file == null) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", (String) file[0]);
                // The declared length is the body's byte count, so the client reads exactly that
                // many bytes.
                exchange.sendResponseHeaders(200, ((byte[]) file[1]).length);
                exchange.getResponseBody().write((byte[]) file[1]);
            }
            // Closing the exchange ends the response, which the client needs in order to finish
            // its read.
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, which is only known after start.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    void serve(String path, String type, byte[] body) {
        // Replaces any earlier entry for the path, so a test can change what a feed returns
        // between syncs.
        files.put(path, new Object[] { type, body });
    }

    void serve(String path, String xml) throws IOException {
        // The bytes are encoded as UTF-8 to match the charset in the content type.
        serve(path, "text/xml; charset=utf-8", xml.getBytes("UTF-8"));
    }

    static String rss(String items) {
        // Declares the media and slash namespaces, so items can carry thumbnails and comment
        // counts.
        return "<rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/' xmlns:slash='http://purl.org/rss/1.0/modules/slash/'><channel><title>R</title>" + items + "</channel></rss>";
    }

    static String atom(String entries) {
        return "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:thr='http://purl.org/syndication/thread/1.0'><title>A</title>" + entries + "</feed>";
    }

    static String rdf(String items) {
        return "<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#' xmlns='http://purl.org/rss/1.0/' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
                + "<channel><title>D</title></channel>" + items + "</rdf:RDF>";
    }

    Feed feed(long id) throws Exception {
        return app.dataStore.feedDao.queryForId(id);
    }

    /** Points a metadata feed at path on the test server, through the app's database. */
    void point(long feedId, String path) throws Exception {
        Feed feed = feed(feedId);
        feed.setUrl(base + path);
        app.dataStore.feedDao.update(feed);
    }

    List<FeedItem> items(long feedId) throws Exception {
        // Sorted by ascending id, so index 0 is the item stored first. The tests rely on ids
        // following the order of the items in the served feed.
        return app.dataStore.itemDao.queryBuilder().orderBy("feedItemId", true).where().eq("feed_id", feedId).query();
    }

    /** Syncs through SyncTask and waits until its fetches and downloads are done. */
    void sync(Long moduleId) throws InterruptedException {
        BackgroundTask<Void, Void, Void> task = app.syncManager.sync(moduleId, false);
        ThreadPoolExecutor executor = app.syncManager.executor;
        long end = System.currentTimeMillis() + 20000;
        // Both counts must agree, because the sync task can finish while the downloads it queued
        // are still running. The executor's counts are approximate while tasks are running, so the
        // loop re-checks them after each pause.
        while (task.status != BackgroundTask.Status.FINISHED || executor.getCompletedTaskCount() != executor.getTaskCount()) {
            // Fails the test once 20 s have passed instead of letting it hang.
            assertTrue("sync timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more pass delivers the callbacks the last background task posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // idle runs only tasks that are already due and leaves the looper clock where it is.
            // The sleep gives background threads time to post their results.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
