/*
 * Removes one feed item from the article pager. The pre-execute hook drops the item from the
 * shared in-memory article list and updates the pager straight away. The background step,
 * deleteItem, then deletes the item from the data store. Both steps catch exceptions and log them
 * instead of rethrowing.
 */
package com.wellaren.article;

import com.wellaren.data.FeedItem;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

final class DeleteItemTask extends BackgroundTask<Void, Void, Void> {

	final ArticlePagerFragment fragment;
	private FeedItem item;

	@Override
	protected final Object doInBackground() {
		return deleteItem();
	}

	public DeleteItemTask(ArticlePagerFragment fragment, FeedItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	/**
	 * Always returns null. A failed store delete is only logged, so the item stays removed from
	 * the in-memory list even if the store still holds it.
	 */
	private Void deleteItem() {
		try {
			ArticlePagerFragment.getAppContext(this.fragment)
					.dataStore
					.deleteItem(this.item);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		try {
			ArticlePagerFragment.getAppContext(this.fragment).articleList.items.remove(this.item);
			if (ArticlePagerFragment.getAppContext(this.fragment).articleList.items.size() == 0) {
				// With no items left there is nothing to page through, so the pager fragment is
				// removed and the back stack is popped to leave this screen.
				this.fragment.getActivity().getSupportFragmentManager().beginTransaction()
						.remove(this.fragment).commit();
				this.fragment.getActivity().getSupportFragmentManager().popBackStack();
			} else {
				ArticlePagerFragment.getPagerAdapter(this.fragment)
						.notifyDataSetChanged();
				// check position
				if (ArticlePagerFragment.getPosition(this.fragment) >= ArticlePagerFragment.getAppContext(this.fragment).articleList.items.size()) {
					// Keeps the position inside the shortened list. If the last page was deleted,
					// for example position 3 with 3 items left, the position becomes 2. The next
					// check lifts a negative result to 0.
					ArticlePagerFragment.setPosition(this.fragment, ArticlePagerFragment.getAppContext(this.fragment).articleList.items.size() - 1);
				}
				if (ArticlePagerFragment.getPosition(this.fragment) < 0) {
					ArticlePagerFragment.setPosition(this.fragment, 0);
				}
				ArticlePagerFragment.getViewPager(this.fragment).setCurrentItem(
						ArticlePagerFragment.getPosition(this.fragment));
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
