package com.wellaren.context;

import android.content.Context;
import android.preference.PreferenceManager;

import com.wellaren.data.forum.ForumModule;

/** The reader's settings; they live in the default SharedPreferences of context. */
public final class Preferences {
	public final Context context;

	Preferences(Context context) {
		this.context = context;
	}

	/** The stored forum sign-in of a module; null when none. */
	public String getForumUserName(ForumModule module) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("FORUM_" + module.moduleId + "_USER", null);
	}

	public String getForumPassword(ForumModule module) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("FORUM_" + module.moduleId + "_PASSWORD", null);
	}

	public void setForumUserName(ForumModule module, String userName) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FORUM_" + module.moduleId + "_USER", userName).commit();
	}

	public void setForumPassword(ForumModule module, String password) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FORUM_" + module.moduleId + "_PASSWORD", password).commit();
	}
}
