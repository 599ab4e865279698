package com.wellaren.data.forum;

import com.wellaren.data.DetailRow;

import java.util.Date;
import java.util.List;

/** The forum's details for one user; a null field is not shown. */
public final class ForumInfo {
	public String name;
	public String imageUrl;
	public Boolean isOpen;
	public Date lastPost;
	public Date createdDate;
	public Integer postCount;
	public Integer threadCount;
	public Integer replyCount;
	public List<DetailRow> details;
}
