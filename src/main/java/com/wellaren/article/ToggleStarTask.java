/*
 * Flips the star flag of one feed item in the background step, updating both the in-memory item
 * and the data store. Starring also marks the item unread when the preference asks for it, and
 * unstarring marks an unread item read. A null item does nothing, and errors are logged.
 */
package com.wellaren.article;

import com.wellaren.data.FeedItem;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

final class ToggleStarTask extends BackgroundTask<Void, Void, Void> {
	final ArticlePagerFragment fragment;
	FeedItem item;

	@Override
	protected final Object doInBackground() {
		return toggleStar();
	}

	public ToggleStarTask(ArticlePagerFragment fragment,
			FeedItem feedItem) {
		this.fragment = fragment;
		this.item = feedItem;
	}

	private Void toggleStar() {
		try {
			if (this.item != null) {
				if (!this.item.getIsStar()) {
					this.item.setIsStar(true);
					// The in-memory flag changes before the store call, so if the store call
					// throws, only the in-memory change remains.
					ArticlePagerFragment.getAppContext(this.fragment).dataStore.setStarred(this.item
							.getFeedItemId().longValue(), true);

					if (ArticlePagerFragment.getAppContext(this.fragment).preferences.isMarkStarredUnread()) {
						this.item.setIsRead(false);
						ArticlePagerFragment.getAppContext(this.fragment).dataStore.setRead(this.item,
								false);
					}
				} else {
					this.item.setIsStar(false);
					ArticlePagerFragment.getAppContext(this.fragment).dataStore.setStarred(this.item
							.getFeedItemId().longValue(), false);
					// Unstarring always leaves the item read; the store write is skipped when it
					// was already read.
					if (!this.item.getIsRead()) {
						this.item.setIsRead(true);
						ArticlePagerFragment.getAppContext(this.fragment).dataStore.setRead(this.item,
								true);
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
