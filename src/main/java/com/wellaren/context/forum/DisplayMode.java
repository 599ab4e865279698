package com.wellaren.context.forum;

/** Which topics a forum list shows: USER_PRIMARY a user's topics, USER_SECONDARY the topics a user replied in. */
public enum DisplayMode {
	TIMELINE, SUBSCRIBED, PARTICIPATED, UNREAD, USER_PRIMARY, USER_SECONDARY
}
