/*
 * Wraps an ORMLite SQLite database with three tables (Feed, FeedItem and FileCache) and the
 * queries the reader runs on them. The constructor opens the helper and builds one DAO per table.
 * addFeeds seeds feed rows from metadata; updateFeed and saveFeedItems take a parsed feed, and
 * saveFeedItems adds thumbnail rows to the file table and returns them. purge removes old
 * unstarred articles, then the file rows and on-disk files that no remaining article references.
 * Deleting an article only sets isDeleted, and each article listing filters on it; the last
 * interstitial time is kept in default shared preferences.
 */
package com.wellaren.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.wellaren.context.AppConstants;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;
import com.wellaren.data.FeedItem;
import com.wellaren.data.FileCache;
import com.wellaren.metadata.Metadata;
import com.wellaren.metadata.MetadataModule;
import com.wellaren.metadata.MetadataModuleFeed;
import com.wellaren.util.ErrorLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The reader's database (ORMLite): feeds, their articles and the files to cache.
 */
public final class DataStore {

    /**
     * Used to reach the default shared preferences, and the on-disk fileCache during purge.
     */
    public final ApplicationContext context;
    /**
     * The transaction Callables below are written to run inside a transaction; this helper owns
     * the connection their DAOs use.
     */
    public final Helper databaseHelper;
    final Dao<Feed, Long> feedDao;
    final Dao<FeedItem, Long> itemDao;
    final Dao<FileCache, String> fileDao;

    /**
     * Opens WellaRen.db at schema version 1; onCreate builds all three tables the first time the
     * database is created.
     */
    public static final class Helper extends OrmLiteSqliteOpenHelper {
        Helper(Context context) {
            // A higher version would send existing databases through onUpgrade, which leaves their
            // tables as they are.
            super(context, "WellaRen.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, Feed.class);
                TableUtils.createTable(connectionSource, FeedItem.class);
                TableUtils.createTable(connectionSource, FileCache.class);
            } catch (SQLException e) {
                // SQLException is checked and this callback cannot declare it, so it is rethrown
                // as an unchecked exception.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    public DataStore(ApplicationContext context) {
        this.context = context;
        databaseHelper = new Helper(context);
        try {
            feedDao = databaseHelper.getDao(Feed.class);
            itemDao = databaseHelper.getDao(FeedItem.class);
            fileDao = databaseHelper.getDao(FileCache.class);
        } catch (SQLException e) {
            // Without its DAOs the store cannot work, so construction fails with an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /** Adds a row for each metadata feed not stored yet, and follows a changed URL. */
    public void addFeeds(Metadata metadata) {
        try {
            for (MetadataModule module : metadata.MetadataModules) {
                for (MetadataModuleFeed entry : module.Feeds) {
                    // FeedId is the key, so a FeedId listed twice across modules reaches the same
                    // row, and the later entry can only change its URL.
                    Feed feed = feedDao.queryForId(entry.FeedId);
                    if (feed == null) {
                        feed = new Feed();
                        feed.setFeedId(entry.FeedId);
                        feed.setModuleId(module.ModuleId);
                        feed.setTitle(entry.Title);
                        feed.setUrl(entry.Url);
                        feedDao.create(feed);
                    } else if (!entry.Url.equals(feed.getUrl())) {
                        feed.setUrl(entry.Url);
                        feedDao.update(feed);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The feeds of a module, or of all modules when moduleId is null. */
    public List<Feed> getFeeds(Long moduleId) throws SQLException {
        // SelectArg binds the id as a query parameter instead of writing it into the SQL text.
        return moduleId == null ? feedDao.queryForAll()
                : feedDao.queryBuilder().where().eq("moduleId", new SelectArg(moduleId)).query();
    }

    /** Stores the parsed title, type and checksum on the feed's row; true when the feed changed. */
    boolean updateFeed(Feed parsed) throws SQLException {
        Feed stored = feedDao.queryForId(parsed.getFeedId());
        if (stored == null) {
            return false;
        }
        // The feed counts as changed when its type differs or its checksum differs as text; a null
        // parsed checksum compares as "null".
        boolean changed = parsed.getFeedType() != stored.getFeedType()
                || !String.valueOf(parsed.getChecksum()).equals(stored.getChecksum());
        // A parsed feed without a title keeps the stored title; type and checksum are overwritten
        // every time.
        if (parsed.getTitle() != null) {
            stored.setTitle(parsed.getTitle());
        }
        stored.setFeedType(parsed.getFeedType());
        stored.setChecksum(parsed.getChecksum());
        feedDao.update(stored);
        return changed;
    }

    /**
     * Stores the parsed items that the feed does not hold yet (same link, or same title when
     * there is no link), leaving out those past the purge age. Returns the new thumbnails to
     * download.
     */
    List<FileCache> saveFeedItems(Feed parsed) throws SQLException {
        List<FileCache> files = new ArrayList<FileCache>();
        // The cutoff is computed once, so every item in this call is judged against the same
        // moment.
        Date cutoff = purgeDate();
        for (FeedItem item : parsed.getFeedItems()) {
            boolean byLink = item.getLink() != null;
            // An item is skipped if it is older than the cutoff, or if this feed already has a row
            // with the same link (or, with no link, the same title). For example, an item with no
            // link and title T is skipped when any row of the feed has title T.
            if (item.getPubDate().before(cutoff) || itemDao.queryBuilder().where()
                    .eq("feed_id", new SelectArg(parsed.getFeedId())).and()
                    .eq(byLink ? "link" : "title", new SelectArg(byLink ? item.getLink() : item.getTitle()))
                    .countOf() > 0) {
                continue;
            }
            // Sets the feed_id column that the duplicate check above matches on.
            item.setFeed(parsed);
            itemDao.create(item);
            // Thumbnails are keyed by their MD5 name. A name already in the file table, from this
            // item or another, gets no second row and is not returned, so it is not queued again.
            if (item.getThumbnailMD5() != null && !fileDao.idExists(item.getThumbnailMD5())) {
                FileCache file = new FileCache();
                file.setFileCacheName(item.getThumbnailMD5());
                file.setFileLink(item.getThumbnail());
                file.setFileType(FileCache.FileTypeEnum.Thumbnail);
                fileDao.create(file);
                files.add(file);
            }
        }
        return files;
    }

    /**
     * The files still waiting for download: the rows whose downloadStatus is Pending.
     */
    List<FileCache> getPendingFiles() throws SQLException {
        return fileDao.queryBuilder().where()
                .eq("downloadStatus", new SelectArg(FileCache.DownloadStatusEnum.Pending)).query();
    }

    public void save(FileCache file) throws SQLException {
        // Inserts a row, or updates the row with the same cache name.
        fileDao.createOrUpdate(file);
    }

    /**
     * Deletes the articles past the purge age that are not starred, then the cached files and
     * file rows no article shows any more.
     */
    public void purge() throws SQLException {
        DeleteBuilder<FeedItem, Long> old = itemDao.deleteBuilder();
        // Starred articles survive any age. Recent rows marked deleted also stay, so they keep
        // blocking re-adds in saveFeedItems.
        old.where().lt("pubDate", new SelectArg(purgeDate())).and().eq("isStar", new SelectArg(false));
        old.delete();
        Set<String> shown = new HashSet<String>();
        // Loads only thumbnailMD5, collecting the names still referenced by any remaining article,
        // including ones marked deleted.
        for (FeedItem item : itemDao.queryBuilder().selectColumns("thumbnailMD5").query()) {
            shown.add(item.getThumbnailMD5());
        }
        for (FileCache file : fileDao.queryForAll()) {
            // A file row that no article references loses both its row and its file on disk; a
            // referenced row is kept whatever its download status.
            if (!shown.contains(file.getFileCacheName())) {
                fileDao.delete(file);
                context.fileCache.delete(file.getFileCacheName());
            }
        }
    }

    private static Date purgeDate() {
        // The product is a long, because DAY_IN_MILLIS is a long. For a PURGE_DAYS of 30, the
        // cutoff is now minus 2592000000 ms.
        return new Date(System.currentTimeMillis() - AppConstants.PURGE_DAYS * DateUtils.DAY_IN_MILLIS);
    }

    /** 0 before the first interstitial. */
    public long getLastAdTime() {
        // Epoch milliseconds under LAST_AD_TIME in default shared preferences, as written by
        // setLastAdTime.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("LAST_AD_TIME", 0);
    }

    public void setLastAdTime(long time) {
        // apply writes to disk in the background, but a getLastAdTime right after it already sees
        // the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("LAST_AD_TIME", time).apply();
    }

    /** Failures are logged (the layout dialog has no way to report them). */
    public void updateLayout(long feedId, String layout) {
        try {
            // Sets layout on the row with this feedId; if no row matches, nothing changes.
            setColumn(feedDao, "feedId", feedId, "layout", layout);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }

    /** Marks the item deleted; the row stays so that the next sync does not add it again. */
    public void deleteItem(FeedItem item) throws SQLException {
        setColumn(itemDao, "feedItemId", item.getFeedItemId(), "isDeleted", true);
    }

    public void setStarred(long feedItemId, boolean star) throws SQLException {
        // The row count from setColumn is dropped, so an id with no row changes nothing and raises
        // no error.
        setColumn(itemDao, "feedItemId", feedItemId, "isStar", star);
    }

    public void setRead(FeedItem item, boolean read) throws SQLException {
        setColumn(itemDao, "feedItemId", item.getFeedItemId(), "isRead", read);
    }

    /** The newest articles not deleted, of all feeds, from offset on. */
    public List<FeedItem> getLatestItems(long offset, long count) throws SQLException {
        // Always newest first by pubDate, whatever the sort setting; for example, offset 0 and
        // count 10 give the ten newest.
        return itemDao.queryBuilder().orderBy("pubDate", false).offset(offset).limit(count)
                .where().eq("isDeleted", new SelectArg(false)).query();
    }

    /** A module's articles not deleted (moduleId is its ModuleId), in the sort order set. */
    public List<FeedItem> getFilteredFeedItems(Long moduleId, long limit, long offset) throws SQLException {
        // Collects the module's feed ids as bound parameters; when moduleId is null, getFeeds
        // returns every feed and the query spans all modules.
        List<SelectArg> feedIds = new ArrayList<SelectArg>();
        for (Feed feed : getFeeds(moduleId)) {
            feedIds.add(new SelectArg(feed.getFeedId()));
        }
        QueryBuilder<FeedItem, Long> query = sorted(limit, offset);
        query.where().eq("isDeleted", new SelectArg(false)).and().in("feed_id", feedIds);
        return query.query();
    }

    /** All articles not deleted, in the sort order set. */
    public List<FeedItem> getFeedItems(long limit, long offset) throws SQLException {
        QueryBuilder<FeedItem, Long> query = sorted(limit, offset);
        query.where().eq("isDeleted", new SelectArg(false));
        return query.query();
    }

    /** The articles not deleted whose title holds key, in the sort order set. */
    public List<FeedItem> getFeedItemsByKey(String key, long limit, long offset) throws SQLException {
        QueryBuilder<FeedItem, Long> query = sorted(limit, offset);
        // The key is wrapped in % on both sides and bound as a parameter, so SQL text in it is not
        // run, but any % or _ inside key still acts as a LIKE wildcard.
        query.where().eq("isDeleted", new SelectArg(false)).and().like("title", new SelectArg("%" + key + "%"));
        return query.query();
    }

    /** SETTINGS_DISPLAY_SORTARTICLEBYV3: 0 newest first, 1 oldest first, 2 by title. */
    private QueryBuilder<FeedItem, Long> sorted(long limit, long offset) throws SQLException {
        int order = PreferenceManager.getDefaultSharedPreferences(context).getInt("SETTINGS_DISPLAY_SORTARTICLEBYV3", 0);
        QueryBuilder<FeedItem, Long> query = itemDao.queryBuilder();
        // Order 0 sorts pubDate descending, 1 pubDate ascending and 2 title ascending; any other
        // stored value sorts like 1. feedItemId breaks ties in the same direction, which keeps
        // pages cut by offset in a fixed order.
        query.orderBy(order == 2 ? "title" : "pubDate", order != 0).orderBy("feedItemId", order != 0);
        return query.offset(offset).limit(limit);
    }

    public void updateFeedItems(List<FeedItem> items) throws SQLException {
        for (FeedItem item : items) {
            // One UPDATE per item writes every column; no transaction is opened here.
            itemDao.update(item);
        }
    }

    <T, ID> int setColumn(Dao<T, ID> dao, String idColumn, Object id, String column, Object value) throws SQLException {
        // Runs UPDATE ... SET column = ? WHERE idColumn = ? and returns the number of rows
        // changed, which is 0 when no row has that id.
        UpdateBuilder<T, ID> update = dao.updateBuilder();
        update.updateColumnValue(column, new SelectArg(value));
        update.where().eq(idColumn, new SelectArg(id));
        return update.update();
    }

    /** Deletes the items one by one; run it in a transaction. */
    public final class DeleteItemsTransaction implements Callable<Void> {
        private final List<FeedItem> items;

        public DeleteItemsTransaction(List<FeedItem> items) {
            this.items = items;
        }

        @Override
        public Void call() throws Exception {
            // Each item is a separate UPDATE through deleteItem; inside a transaction, they are
            // committed together.
            for (FeedItem item : items) {
                deleteItem(item);
            }
            return null;
        }
    }

    /** Deletes the items with one statement; run it in a transaction. */
    public final class DeleteItemsBatchTransaction implements Callable<Void> {
        private final List<FeedItem> items;

        public DeleteItemsBatchTransaction(List<FeedItem> items) {
            this.items = items;
        }

        @Override
        public Void call() throws Exception {
            // All ids go into one IN list, so n items cost a single UPDATE instead of n.
            List<SelectArg> ids = new ArrayList<SelectArg>();
            for (FeedItem item : items) {
                ids.add(new SelectArg(item.getFeedItemId()));
            }
            UpdateBuilder<FeedItem, Long> update = itemDao.updateBuilder();
            // As with deleteItem, this only sets isDeleted; the rows stay in the table.
            update.updateColumnValue("isDeleted", new SelectArg(true));
            update.where().in("feedItemId", ids);
            update.update();
            return null;
        }
    }
}
