package com.wellaren.data.forum;

import java.util.List;

/** A conversation of the signed-in user with its members and messages. */
public final class Conversation {
	public String title;
	public List<String> members;
	public List<Post> messages;
}
