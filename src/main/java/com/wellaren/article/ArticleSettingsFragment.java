package com.wellaren.article;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.fenrilor.privateread.R;

/**
 * The reader's settings, kept in the default SharedPreferences: notifications (ringtone, vibrate
 * and flashlight only while they are on), updates (the interval only while they are on), display
 * and storage.
 */
public final class ArticleSettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.article_settings);
		toggle("SETTINGS_NOTIFICATIONS_ENABLEDV3", new NotificationToggleListener(this));
		toggle("SETTINGS_UPDATES_ENABLEDV3", new UpdateToggleListener(this));
	}

	/** Sets the switch's listener and has it set its dependents for the stored value. */
	private void toggle(String key, Preference.OnPreferenceChangeListener listener) {
		CheckBoxPreference preference = (CheckBoxPreference) getPreference(key);
		preference.setOnPreferenceChangeListener(listener);
		listener.onPreferenceChange(preference, preference.isChecked());
	}

	public Preference getPreference(String key) {
		return findPreference(key);
	}
}
