package com.wellaren.activity.forum;

/** The forum's settings; the screen is the next forum issue's to write. */
public final class ForumSettingsActivity extends ForumActivity {
}
