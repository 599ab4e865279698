/*
 * Writes pending updates to the data store. The background step scans the shared article list for
 * items flagged Update that are not deleted, resets their flag to None, and sends the collected
 * items to the store in one call. onPostExecute only checks whether the fragment is still
 * attached.
 */
package com.wellaren.article;

import com.wellaren.data.FeedItem;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

final class UpdateFlagTask extends BackgroundTask<Void, Void, Void> {
	final ArticlePagerFragment fragment;

	UpdateFlagTask(ArticlePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		if (!this.fragment.isAdded())
			return;
	}

	@Override
	protected final Object doInBackground() {
		return updateFlags();
	}

	private Void updateFlags() {
		try {
			if (ArticlePagerFragment.getAppContext(this.fragment)
					.articleList.items != null) {
				List<FeedItem> lstFlagFeedItem = new ArrayList<FeedItem>();
				for (int i = 0; i < ArticlePagerFragment.getAppContext(this.fragment).articleList.items.size(); i++) {
					FeedItem feedItem = (FeedItem) ArticlePagerFragment.getAppContext(this.fragment)
							.articleList.items.get(i);
					// Deleted items keep their Update flag and are not sent.
					if (feedItem.getFlag() == FeedItem.FlagEnum.Update
							&& !feedItem.getIsDeleted()) {
						lstFlagFeedItem.add(feedItem);
						// The flag is reset during the scan, before the store write, so a second
						// run finds nothing left to send.
						feedItem.setFlag(FeedItem.FlagEnum.None);
					}
				}

				// The store is called only when at least one item qualified.
				if (lstFlagFeedItem.size() > 0) {
					ArticlePagerFragment.getAppContext(this.fragment).dataStore
							.updateFeedItems(lstFlagFeedItem);
					this.fragment.getActivity();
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
