package com.wellaren.feed.parser;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;

/** Parses an RDF feed: root element &lt;RDF&gt;, one &lt;item&gt; per article. */
public final class RdfFeedParser extends FeedParser {

	public RdfFeedParser(ApplicationContext context) {
		super(context, "RDF", "item", Feed.FeedTypeEnum.RDF);
	}
}
