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

	/** How many posts a page of a topic shows; 20 unless set. */
	public int getForumPostsPerPage(ForumModule module) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("FORUM_" + module.moduleId + "_PAGE_SIZE", 20);
	}

	public void setForumPostsPerPage(ForumModule module, int postsPerPage) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("FORUM_" + module.moduleId + "_PAGE_SIZE", postsPerPage).commit();
	}

	/** Whether a page of a topic lists its newest post first. */
	public boolean getForumNewestFirst(ForumModule module) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FORUM_" + module.moduleId + "_NEWEST_FIRST", false);
	}

	public void setForumNewestFirst(ForumModule module, boolean newestFirst) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("FORUM_" + module.moduleId + "_NEWEST_FIRST", newestFirst).commit();
	}
}
