package com.wellaren.model.forum;

/** The answer of the forum server to a moderation action. */
public final class ActionResult {
	public boolean success;
	public String message;
}
