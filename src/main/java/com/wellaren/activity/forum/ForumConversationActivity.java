package com.wellaren.activity.forum;

/** The signed-in user's conversations; the screen is the next forum issue's to write. */
public final class ForumConversationActivity extends ForumActivity {
}
