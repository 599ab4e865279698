/*
 * Stores the clicked sort option index under SETTINGS_DISPLAY_SORTARTICLEBYV3 in the default
 * shared preferences, then clears the adapter, refreshes the fragment and dismisses the dialog.
 */
package com.wellaren.article;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

final class SortOrderListener
	implements android.content.DialogInterface.OnClickListener
{

	SortOrderListener(ArticleListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	final ArticleListFragment fragment;

	@Override
	public final void onClick(DialogInterface dialogInterface, int itemIndex)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(fragment.appContext.environment.context);
		SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();
		// The raw dialog index is stored, so the order of the options in the dialog defines what
		// each stored number means.
		sharedPrefsEdit.putInt("SETTINGS_DISPLAY_SORTARTICLEBYV3", itemIndex);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			sharedPrefsEdit.apply();
		}
		sharedPrefsEdit.commit();
		// The adapter is emptied before refresh is called.
		ArticleListFragment.getAdapter(fragment).clear();
		fragment.refresh();
		dialogInterface.dismiss();
	}
}
