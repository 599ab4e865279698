package com.wellaren.context;

import com.wellaren.data.FeedItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The articles the article pager pages through, loaded pageIndex pages of 100 so far; mode says
 * where the next page comes from.
 */
public final class ArticleList {
	/** A module's articles (the pager's filter), all articles, those matching key, the newest. */
	public static final int FILTER = 1, ALL = 2, KEY = 3, LATEST = 4;

	private final ApplicationContext context;
	public List<FeedItem> items = new ArrayList<FeedItem>();
	public boolean isEnd;
	public int pageIndex;
	public int mode = FILTER;
	public String key;

	ArticleList(ApplicationContext context) {
		this.context = context;
	}

	public List<FeedItem> loadItems(long limit, long offset) throws SQLException {
		return context.dataStore.getLatestItems(offset, limit);
	}
}
