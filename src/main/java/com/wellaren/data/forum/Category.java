package com.wellaren.data.forum;

/** A category of the forum with the number of topics the user may see in it. */
public final class Category {
	public String id;
	public String name;
	public int topicCount;
}
