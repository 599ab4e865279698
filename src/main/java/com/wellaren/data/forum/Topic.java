package com.wellaren.data.forum;

import java.util.Date;
import java.util.List;

/** A forum topic as the server lists it. */
public final class Topic {
	public String id;
	public String title;
	public String author;
	public int postCount;
	public Date lastPost;
	public boolean subscribed;
	public boolean deleted;
	public boolean closed;
	public boolean sticky;
	public boolean flagged;
	/** The zero-based number of the post the topic is shown at. */
	public int position;
	/** The posts the server sent with the topic; null when none were asked for. */
	public List<Post> posts;
}
