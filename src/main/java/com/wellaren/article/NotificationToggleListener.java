/*
 * Enables or disables the ringtone, vibrate and flashlight notification preferences to match the
 * toggle's new value. It returns true so the change is saved. newValue must be a Boolean,
 * otherwise the cast throws.
 */
package com.wellaren.article;

import android.preference.Preference;

final class NotificationToggleListener implements Preference.OnPreferenceChangeListener {

	final ArticleSettingsFragment fragment;

	NotificationToggleListener(ArticleSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		this.fragment
				.getPreference("SETTINGS_NOTIFICATIONS_RINGTONEV3")
				.setEnabled(
						(Boolean) newValue);
		this.fragment
				.getPreference("SETTINGS_NOTIFICATIONS_VIBRATEV3")
				.setEnabled(
						(Boolean) newValue);
		this.fragment
				.getPreference("SETTINGS_NOTIFICATIONS_FLASHLIGHTV3")
				.setEnabled(
						(Boolean) newValue);
		return true;
	}
}
