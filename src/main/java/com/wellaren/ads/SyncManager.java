package com.wellaren.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.wellaren.context.AppConstants;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;
import com.wellaren.data.FileCache;
import com.wellaren.task.BackgroundTask;

import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Syncs feeds on a pool of sync threads: a FeedFetchTask per feed, then a FileDownloadTask per
 * thumbnail. The counters count finished and failed tasks since the app started.
 */
public final class SyncManager {

    private static SyncManager current;

    final ApplicationContext context;
    final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    final ThreadPoolExecutor executor;
    /** True while a SyncTask waits for the queue to drain. */
    volatile boolean syncing;
    private volatile boolean stopping;
    private final AtomicInteger completedCount = new AtomicInteger();
    private final AtomicInteger failedCount = new AtomicInteger();

    public SyncManager(ApplicationContext context) {
        this.context = context;
        this.executor = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS, queue, new SyncThreadFactory());
        this.executor.allowCoreThreadTimeOut(true);
        current = this;
    }

    /**
     * Once queued work is done, purges the database and syncs the module's feeds (every module's
     * when moduleId is null). With force, feeds are parsed even when they did not change.
     */
    public BackgroundTask<Void, Void, Void> sync(Long moduleId, boolean force) {
        return new SyncTask(this, moduleId, force).execute();
    }

    void startSync(Long moduleId, boolean force) throws SQLException {
        for (Feed feed : context.dataStore.getFeeds(moduleId)) {
            if (force) {
                feed.setChecksum(null);
            }
            executor.execute(new FeedFetchTask(this, context, feed));
        }
        for (FileCache file : context.dataStore.getPendingFiles()) {
            executor.execute(new FileDownloadTask(this, context, file));
        }
    }

    /** Whether sync work is queued or running. */
    public boolean isBusy() {
        return syncing || executor.getCompletedTaskCount() != executor.getTaskCount();
    }

    /** How many feed fetches failed since the app started. */
    public int failedCount() {
        return failedCount.get();
    }

    /** Drops queued work; running tasks end, and tasks not started yet do nothing. */
    public void stop() {
        stopping = true;
        queue.clear();
    }

    static AtomicInteger getCompletedCount(SyncManager manager) {
        return manager.completedCount;
    }

    static AtomicInteger getFailedCount(SyncManager manager) {
        return manager.failedCount;
    }

    static boolean isStopping(SyncManager manager) {
        return manager.stopping;
    }

    static ApplicationContext getContext(SyncManager manager) {
        return manager.context;
    }

    static boolean updateFeed(SyncManager manager, Feed feed) throws SQLException {
        return manager.context.dataStore.updateFeed(feed);
    }

    /** Stores the feed's new items and queues the download of their new thumbnails. */
    static void saveFeedItems(SyncManager manager, Feed feed) throws SQLException {
        for (FileCache file : manager.context.dataStore.saveFeedItems(feed)) {
            manager.executor.execute(new FileDownloadTask(manager, manager.context, file));
        }
    }

    static void notifyFeedUpdated(SyncManager manager, Long moduleId) {
        manager.broadcast(new Intent(AppConstants.ACTION_FEED_UPDATED).putExtra(AppConstants.EXTRA_MODULE_ID, moduleId));
    }

    static void notifyThumbnailReady() {
        if (current != null) {
            current.broadcast(new Intent(AppConstants.ACTION_THUMBNAIL_READY));
        }
    }

    /** Sends the intent to this app's receivers, from the main thread. */
    private void broadcast(final Intent intent) {
        intent.setPackage(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
