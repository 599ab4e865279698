/*
 * Dialog choice handler that saves the chosen entry's index as the article font size preference.
 * It then refreshes the article pager so the pages pick up the new size, and closes the dialog.
 */
package com.wellaren.article;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

final class FontSizeClickListener implements DialogInterface.OnClickListener {

	final ArticlePagerFragment fragment;

	FontSizeClickListener(ArticlePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int newVal) {
		// update fontsize
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ArticlePagerFragment.getAppContext(this.fragment)
						.preferences.context);
		SharedPreferences.Editor editor = prefs.edit();
		// The value is the clicked index stored as a string; picking the third entry stores "2".
		editor.putString("SETTINGS_DISPLAY_ARTICLE_FONTSIZEV3",
				String.valueOf(newVal));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		}
		editor.commit();
		ArticlePagerFragment.getPagerAdapter(this.fragment)
				.notifyDataSetChanged();
		dialog.dismiss();
	}
}
