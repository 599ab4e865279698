package com.wellaren.data.forum;

import java.util.Date;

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
}
