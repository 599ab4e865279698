package com.wellaren.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.wellaren.util.ErrorLogger;

final class MarketClickListener implements DialogInterface.OnClickListener {

	final ArticlePagerFragment fragment;

	MarketClickListener(ArticlePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Dismissal is recorded first, so the prompt stays dismissed even if opening the store
			// fails.
			ArticlePagerFragment.getAppContext(this.fragment)
					.preferences
					.dismissRatePrompt();
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ ArticlePagerFragment.getAppContext(this.fragment)
									.getPackageName()));
			this.fragment.startActivity(marketIntent);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

}
