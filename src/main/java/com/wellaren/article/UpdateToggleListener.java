/*
 * Enables the update interval preference only while the updates toggle is on. It casts the new
 * value to Boolean and returns true so the change is stored.
 */
package com.wellaren.article;

import android.preference.Preference;

final class UpdateToggleListener implements Preference.OnPreferenceChangeListener {

	final ArticleSettingsFragment fragment;

	UpdateToggleListener(ArticleSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		Preference updateInterval = this.fragment
				.getPreference("SETTINGS_UPDATES_UPDATEINTERVALV3");
		updateInterval.setEnabled((Boolean) newValue);
		return true;
	}
}
