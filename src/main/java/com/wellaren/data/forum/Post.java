package com.wellaren.data.forum;

import java.util.Date;

/** A post of a topic, or a message of a conversation. */
public final class Post {
	public String id;
	public String author;
	public String text;
	public Date time;
	public boolean approved;
}
