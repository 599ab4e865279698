package com.wellaren.context;

import com.wellaren.metadata.Metadata;
import com.wellaren.metadata.MetadataModule;
import com.wellaren.metadata.MetadataModuleFeed;

import java.util.HashMap;
import java.util.Map;

/** What the reader keeps in memory while it runs. */
public final class Session {
	/** The metadata of each feed by its FeedId. */
	public final Map<Long, MetadataModuleFeed> metadataFeeds = new HashMap<Long, MetadataModuleFeed>();

	Session(Metadata metadata) {
		for (MetadataModule module : metadata.MetadataModules) {
			for (MetadataModuleFeed feed : module.Feeds) {
				metadataFeeds.put(feed.FeedId, feed);
			}
		}
	}
}
