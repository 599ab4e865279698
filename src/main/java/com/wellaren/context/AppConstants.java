package com.wellaren.context;

public final class AppConstants {

	public static final String METADATA_ASSET = "metadata.json";

	/** Articles not starred and older than this many days are purged, and not stored anew. */
	public static final int PURGE_DAYS = 30;

	/** Broadcast after a sync stored a changed feed; the extra EXTRA_MODULE_ID names its module. */
	public static final String ACTION_FEED_UPDATED = "com.wellaren.FEED_UPDATED";
	/** Broadcast after a thumbnail arrived in the disk cache. */
	public static final String ACTION_THUMBNAIL_READY = "com.wellaren.THUMBNAIL_READY";
	public static final String EXTRA_MODULE_ID = "moduleId";

	/** Where a bad-feed banner is shown. */
	public static final class BadFeed {
		public static final int ARTICLE_LIST = 1;
	}

	/** The article row's text layout (setting SETTINGS_DISPLAY_ARTICLELISTITEMLAYOUTV3). */
	public static final class ListItemLayout {
		public static final int CLASSIC_RICH = 0;
		public static final int CLASSIC_SIMPLE = 1;
	}
}
