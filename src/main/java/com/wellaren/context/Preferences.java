package com.wellaren.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wellaren.data.forum.ForumModule;

/** The reader's settings; they live in the default SharedPreferences of context. */
public final class Preferences {
	/** Article text sizes in sp; SETTINGS_DISPLAY_ARTICLE_FONTSIZEV3 holds the index as a string. */
	static final int[] FONT_SIZES = { 14, 16, 20, 24 };
	/** The rate prompt shows on every this many openings of an article until it is dismissed. */
	static final int RATE_PROMPT_EVERY = 10;

	public final Context context;

	Preferences(Context context) {
		this.context = context;
	}

	/** The stored forum sign-in of a module; null when none. */
	public String getForumUserName(ForumModule module) {
		return prefs().getString("FORUM_" + module.moduleId + "_USER", null);
	}

	public String getForumPassword(ForumModule module) {
		return prefs().getString("FORUM_" + module.moduleId + "_PASSWORD", null);
	}

	public void setForumUserName(ForumModule module, String userName) {
		prefs().edit().putString("FORUM_" + module.moduleId + "_USER", userName).commit();
	}

	public void setForumPassword(ForumModule module, String password) {
		prefs().edit().putString("FORUM_" + module.moduleId + "_PASSWORD", password).commit();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Whether starring an article marks it unread again. */
	public boolean isMarkStarredUnread() {
		return prefs().getBoolean("SETTINGS_ARTICLE_MARKSTARREDUNREADV3", false);
	}

	public int getFontSize() {
		return FONT_SIZES[Integer.parseInt(prefs().getString("SETTINGS_DISPLAY_ARTICLE_FONTSIZEV3", "1"))];
	}

	/** Counts an opening of the article pager; true when the rate prompt is due. */
	public boolean isRatePromptDue() {
		int count = prefs().getInt("RATE_PROMPT_COUNT", 0) + 1;
		prefs().edit().putInt("RATE_PROMPT_COUNT", count).apply();
		return !prefs().getBoolean("RATE_PROMPT_DISMISSED", false) && count % RATE_PROMPT_EVERY == 0;
	}

	public void dismissRatePrompt() {
		prefs().edit().putBoolean("RATE_PROMPT_DISMISSED", true).apply();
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
