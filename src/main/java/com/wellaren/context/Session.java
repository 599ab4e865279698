package com.wellaren.context;

import com.wellaren.data.Feed;
import com.wellaren.data.FeedItem;
import com.wellaren.metadata.Metadata;
import com.wellaren.metadata.MetadataModule;
import com.wellaren.metadata.MetadataModuleFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the reader keeps in memory while it runs. */
public final class Session {
	/** The metadata of each feed by its FeedId. */
	public final Map<Long, MetadataModuleFeed> metadataFeeds = new HashMap<Long, MetadataModuleFeed>();
	/** The stored feeds by FeedId, as the article lists last loaded them. */
	public final Map<Long, Feed> feedMap = new HashMap<Long, Feed>();
	/** The articles of the article list on screen. */
	public List<FeedItem> articleItems = new ArrayList<FeedItem>();
	public final DisplaySettings displaySettings = new DisplaySettings();

	/** The layout of the article list on screen (GRID, LIST, CARD_LIST, TILE, CARD_MAGAZINE). */
	public static final class DisplaySettings {
		private String layout = "CARD_MAGAZINE";

		public String getLayout() {
			return layout;
		}

		public void setLayout(String layout) {
			this.layout = layout;
		}
	}

	Session(Metadata metadata) {
		for (MetadataModule module : metadata.MetadataModules) {
			for (MetadataModuleFeed feed : module.Feeds) {
				metadataFeeds.put(feed.FeedId, feed);
			}
		}
	}
}
