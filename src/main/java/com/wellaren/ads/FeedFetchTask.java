/*
 * Fetches and parses one feed on a worker thread and stores the result through the static helpers
 * of SyncManager. The parser is chosen from the stored feed type. When the type is unknown, RSS,
 * Atom and RDF are tried in that order. A usable result gets the stored feed id, updates the feed
 * record, saves its items and notifies the feed's module if the record changed. Each run that
 * passes the stop check adds one to the manager's completed count, and failed parses or exceptions
 * also add one to its failed count.
 */
package com.wellaren.ads;

import com.wellaren.feed.parser.ParseResult;
import com.wellaren.feed.parser.AtomFeedParser;
import com.wellaren.feed.parser.RdfFeedParser;
import com.wellaren.feed.parser.RssFeedParser;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;
import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.SyncManager.getCompletedCount;
import static com.wellaren.ads.SyncManager.getFailedCount;
import static com.wellaren.ads.SyncManager.isStopping;
import static com.wellaren.ads.SyncManager.notifyFeedUpdated;
import static com.wellaren.ads.SyncManager.saveFeedItems;
import static com.wellaren.ads.SyncManager.updateFeed;

final class FeedFetchTask implements Runnable {
    final SyncManager manager;
    private ApplicationContext context;
    private final Feed                  feed;
    
    FeedFetchTask(final SyncManager manager, final ApplicationContext context, final Feed feed) {
        this.manager = manager;
        this.context = context;
        this.feed = feed;
    }
    
    @Override
    public final void run() {
        // A task that starts after the manager has begun stopping returns at once and touches
        // neither counter.
        if (!isStopping(this.manager)) {
            try {
                ParseResult parseResult;
                if (this.feed.getFeedType() == Feed.FeedTypeEnum.RSS) {
                    parseResult = new RssFeedParser(this.context).parse(this.feed);
                }
                else if (this.feed.getFeedType() == Feed.FeedTypeEnum.ATOM) {
                    parseResult = new AtomFeedParser(this.context).parse(this.feed);
                }
                else if (this.feed.getFeedType() == Feed.FeedTypeEnum.RDF) {
                    parseResult = new RdfFeedParser(this.context).parse(this.feed);
                }
                else {
                    // Unknown type: try each parser in turn and remember the one that worked
                    parseResult = new RssFeedParser(this.context).parse(this.feed);
                    // The detected type is written into the parsed feed so that it travels with
                    // the record later passed to updateFeed.
                    if (parseResult != null && parseResult.status == ParseResult.Status.SUCCESS) {
                        parseResult.feed.setFeedType(Feed.FeedTypeEnum.RSS);
                    }
                    // Only a null result or a FAILURE moves on to the next parser; an UNCHANGED
                    // result from RSS ends the chain and is handled below.
                    if (parseResult == null || parseResult.status == ParseResult.Status.FAILURE) {
                        parseResult = new AtomFeedParser(this.context).parse(this.feed);
                        if (parseResult != null && parseResult.status == ParseResult.Status.SUCCESS) {
                            parseResult.feed.setFeedType(Feed.FeedTypeEnum.ATOM);
                        }
                    }
                    if (parseResult == null || parseResult.status == ParseResult.Status.FAILURE) {
                        parseResult = new RdfFeedParser(this.context).parse(this.feed);
                        if (parseResult != null && parseResult.status == ParseResult.Status.SUCCESS) {
                            parseResult.feed.setFeedType(Feed.FeedTypeEnum.RDF);
                        }
                    }
                }
                // A missing feed or item list counts as failure just like a FAILURE status; the
                // return still runs the finally block, so the completed count is also incremented.
                if (parseResult == null || parseResult.status == ParseResult.Status.FAILURE || parseResult.feed == null || parseResult.feed.getFeedItems() == null) {
                    getFailedCount(this.manager).incrementAndGet();
                    return;
                }
                // UNCHANGED is neither saved nor counted as failed, only as completed.
                if (parseResult.status == ParseResult.Status.UNCHANGED) {
                    return;
                }
                final Feed feed = parseResult.feed;
                // The stored feed's id is set on the parsed feed so the update and item save are
                // keyed to this feed.
                feed.setFeedId(this.feed.getFeedId());
                final boolean feedChanged = updateFeed(this.manager, feed);
                // Items are saved even when updateFeed reports no change, but the module is
                // notified only when it reports one.
                saveFeedItems(this.manager, feed);
                if (feedChanged) {
                    notifyFeedUpdated(this.manager, this.feed.getModuleId());
                }
            }
            catch (Exception ex) {
                getFailedCount(this.manager).incrementAndGet();
                ErrorLogger.log(ex);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                ErrorLogger.log(outOfMemoryError);
            }
            finally {
                getCompletedCount(this.manager).incrementAndGet();
            }
        }
    }
}
