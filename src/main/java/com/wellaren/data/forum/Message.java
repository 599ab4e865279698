package com.wellaren.data.forum;

import java.util.Date;

/** A private message to or from the signed-in user. */
public final class Message {
	public String from;
	public String to;
	public String subject;
	public String text;
	public Date time;
}
