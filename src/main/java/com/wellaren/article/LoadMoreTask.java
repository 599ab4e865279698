/*
 * Loads the next page of up to 100 items into the shared article list. The background step
 * increments pageIndex and picks a data source from the list mode: a filtered query, all items,
 * items by key, or the list's own loader. onPostExecute appends the result, marks the list ended
 * when a page is empty or short, and refreshes the pager.
 */
package com.wellaren.article;

import com.wellaren.data.FeedItem;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import java.util.List;

final class LoadMoreTask extends BackgroundTask<Void, Void, Void> {

	final ArticlePagerFragment fragment;
	/**
	 * Written by the background step and read in onPostExecute. It stays null when the list had
	 * already ended or no pager adapter exists, and onPostExecute then treats the list as ended.
	 */
	private List<FeedItem> loadedItems;

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		try {
			if (this.loadedItems == null || this.loadedItems.size() == 0) {
				ArticlePagerFragment.getAppContext(this.fragment).articleList.isEnd = true;
			} else {
				// A page below the 100 limit, for example 37 items, sets isEnd. Exactly 100 items
				// leaves the list open for another load.
				ArticlePagerFragment.getAppContext(this.fragment).articleList.items.addAll(loadedItems);
				// a short page means there is nothing more to load
				if (loadedItems.size() < 100) {
					ArticlePagerFragment.getAppContext(this.fragment).articleList.isEnd = true;
				}
			}
			ArticlePagerFragment.refreshPager(this.fragment);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	protected final Object doInBackground() {
		return loadMore();
	}

	public LoadMoreTask(ArticlePagerFragment fragment) {
		this.fragment = fragment;
	}

	private Void loadMore() {
		try {
			// pageIndex is incremented before the query, so the offset is 100 times the new index:
			// starting from 0, the query asks for 100 items at offset 100. The increment happens
			// even when nothing ends up loaded.
			ArticlePagerFragment.getAppContext(this.fragment).articleList.pageIndex += 1;
			if (ArticlePagerFragment.getPagerAdapter(this.fragment) != null) {
				if (!ArticlePagerFragment.getAppContext(this.fragment).articleList.isEnd) {
					// mode is 1-based and is shifted down to index modes. The value found there
					// selects the query; a value outside 1–4 leaves loadedItems unchanged.
					switch (ArticlePagerSwitchMap.modes[ArticlePagerFragment.getAppContext(this.fragment).articleList.mode - 1]) {
					case 1:
						this.loadedItems = ArticlePagerFragment
								.getAppContext(this.fragment).dataStore
								.getFilteredFeedItems(
										ArticlePagerFragment
												.getFilter(this.fragment), 100L,
										100L * ArticlePagerFragment
												.getAppContext(this.fragment).articleList.pageIndex);
						break;
					case 2:
						this.loadedItems = ArticlePagerFragment
								.getAppContext(this.fragment).dataStore
								.getFeedItems(100L, 100L * ArticlePagerFragment
										.getAppContext(this.fragment).articleList.pageIndex);
						break;
					case 3:
						this.loadedItems = ArticlePagerFragment
								.getAppContext(this.fragment).dataStore
								.getFeedItemsByKey(
										ArticlePagerFragment
												.getAppContext(this.fragment).articleList.key, 100L, 100L * ArticlePagerFragment
												.getAppContext(this.fragment).articleList.pageIndex);
						break;
					case 4:
						this.loadedItems = ArticlePagerFragment
								.getAppContext(this.fragment).articleList
								.loadItems(100L,
										100L * ArticlePagerFragment
												.getAppContext(this.fragment).articleList.pageIndex);
						break;
					}
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
