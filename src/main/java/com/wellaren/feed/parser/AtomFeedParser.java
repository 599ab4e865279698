package com.wellaren.feed.parser;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;

/** Parses an ATOM feed: root element &lt;feed&gt;, one &lt;entry&gt; per article. */
public final class AtomFeedParser extends FeedParser {

	public AtomFeedParser(ApplicationContext context) {
		super(context, "feed", "entry", Feed.FeedTypeEnum.ATOM);
	}
}
