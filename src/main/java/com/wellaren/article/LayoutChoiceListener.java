/*
 * Applies the article layout picked in a dialog: the name goes into the session display settings
 * and is saved for the current feed id through the data store. The fragment's layout and contents
 * are then refreshed and the dialog dismissed. GRID, LIST, CARD_LIST and TILE are stored as they
 * are; any other name falls back to CARD_MAGAZINE.
 */
package com.wellaren.article;

import android.content.DialogInterface;

import java.util.List;

final class LayoutChoiceListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * Layout names in the same order as the dialog items, so the clicked index picks one; for
	 * example with GRID and LIST, index 1 saves LIST.
	 */
	final List layoutNames;
	final ArticleListFragment fragment;

	LayoutChoiceListener(ArticleListFragment fragment, List layoutNames) {
		super();
		this.fragment = fragment;
		this.layoutNames = layoutNames;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		String layoutName = (String) layoutNames.get(i);
		if (layoutName.equals("GRID")) {
			fragment.appContext.session.displaySettings
					.setLayout("GRID");
			// feedId is unboxed here, so it must be set before a choice is made.
			fragment.appContext.dataStore.updateLayout(fragment.feedId.longValue(),
					"GRID");
			ArticleListFragment.refreshLayout(fragment);
			fragment.refresh();
		}
		else {
			if (layoutName.equals("LIST")) {
				fragment.appContext.session.displaySettings
						.setLayout("LIST");
				fragment.appContext.dataStore.updateLayout(fragment.feedId.longValue(),
						"LIST");
				ArticleListFragment.refreshLayout(fragment);
				fragment.refresh();
			}
			else {
				if (layoutName.equals("CARD_LIST")) {
					fragment.appContext.session.displaySettings
							.setLayout("CARD_LIST");
					fragment.appContext.dataStore.updateLayout(fragment.feedId.longValue(),
							"CARD_LIST");
					ArticleListFragment.refreshLayout(fragment);
					fragment.refresh();
				}
				else {
					if (layoutName.equals("TILE")) {
						fragment.appContext.session.displaySettings
								.setLayout("TILE");
						fragment.appContext.dataStore.updateLayout(fragment.feedId.longValue(),
								"TILE");
						ArticleListFragment.refreshLayout(fragment);
						fragment.refresh();
					}
					else {
						fragment.appContext.session.displaySettings
								.setLayout("CARD_MAGAZINE");
						fragment.appContext.dataStore.updateLayout(fragment.feedId.longValue(),
								"CARD_MAGAZINE");
						ArticleListFragment.refreshLayout(fragment);
						fragment.refresh();
					}
				}
			}
		}
		// Dismissed after every branch, including the CARD_MAGAZINE fallback.
		dialogInterface.dismiss();
	}
}
