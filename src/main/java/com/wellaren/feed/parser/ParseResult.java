package com.wellaren.feed.parser;

import com.wellaren.data.Feed;

/**
 * The outcome of parsing a feed: SUCCESS with the parsed feed and items, UNCHANGED with the given
 * feed and no items, FAILURE without a feed.
 */
public final class ParseResult {

	public enum Status { SUCCESS, UNCHANGED, FAILURE }

	public final Status status;
	public final Feed feed;

	ParseResult(Status status, Feed feed) {
		this.status = status;
		this.feed = feed;
	}
}
