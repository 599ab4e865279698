package com.wellaren.activity.forum;

/** Topics and posts matching ARG_SEARCH_QUERY; the screen is the next forum issue's to write. */
public final class ForumSearchActivity extends ForumActivity {
}
