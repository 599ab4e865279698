/*
 * Dialog button handler that records the rate prompt as dismissed in the app preferences, then
 * closes the dialog.
 */
package com.wellaren.article;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final ArticlePagerFragment fragment;

	DismissClickListener(ArticlePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ArticlePagerFragment.getAppContext(this.fragment)
				.preferences
				.dismissRatePrompt();
		dialog.dismiss();
	}

}
