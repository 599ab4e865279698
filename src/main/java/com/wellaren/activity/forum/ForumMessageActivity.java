package com.wellaren.activity.forum;

/** The signed-in user's messages; the screen is the next forum issue's to write. */
public final class ForumMessageActivity extends ForumActivity {
}
