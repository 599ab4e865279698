package com.wellaren.activity.forum;

/** The forum's members; the screen is the next forum issue's to write. */
public final class ForumPeopleActivity extends ForumActivity {
}
