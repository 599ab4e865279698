package com.wellaren.feed.parser;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;

/** Parses an RSS feed: root element &lt;rss&gt;, one &lt;item&gt; per article. */
public final class RssFeedParser extends FeedParser {

	public RssFeedParser(ApplicationContext context) {
		super(context, "rss", "item", Feed.FeedTypeEnum.RSS);
	}
}
