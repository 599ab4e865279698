/*
 * Maps one article to a row of the FeedItem table through ORMLite: its text, links, podcast
 * enclosure, read, star and delete marks, and download state. The feed parser fills a new item
 * field by field, and screens read it back through the getters. ORMLite stores enum columns by
 * constant name, so renaming a constant leaves rows that hold the old name unmappable.
 */
package com.wellaren.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One article of a feed. Deleting only sets isDeleted, so a later sync does not bring it back.
 * The thumbnail is cached under thumbnailMD5, the hash of its URL.
 */
@DatabaseTable(tableName = "FeedItem")
public class FeedItem {

	public enum FlagEnum { None, Update }

	public enum ArticleStatusEnum { DownloadPending, DownloadCompleted }

	/**
	 * The database fills this on insert, so it is null on an item that was never stored.
	 */
	@DatabaseField(generatedId = true)
	private Long feedItemId;
	/**
	 * Only the feed's id goes into the column. No auto-refresh is asked for, so a queried item's
	 * Feed holds that id alone until it is refreshed. The index serves queries by feed.
	 */
	@DatabaseField(foreign = true, index = true)
	private Feed feed;
	@DatabaseField
	private String title;
	/**
	 * Indexed, so queries on the link need not scan the table.
	 */
	@DatabaseField(index = true)
	private String link;
	@DatabaseField
	private String snippet;
	@DatabaseField
	private String content;
	/**
	 * Stored as milliseconds since the epoch in a long column.
	 */
	@DatabaseField(dataType = DataType.DATE_LONG)
	private Date pubDate;
	@DatabaseField
	private String thumbnail;
	@DatabaseField
	private String thumbnailMD5;
	@DatabaseField
	private String enclosureLink;
	@DatabaseField
	private String enclosureType;
	/**
	 * The byte length from the feed, or null when the feed gave none or gave something other than
	 * a whole number.
	 */
	@DatabaseField
	private Long enclosureLength;
	@DatabaseField
	private Integer enclosureDuration;
	@DatabaseField
	private Integer enclosureCurrentPosition;
	/**
	 * Kept as the feed's text rather than a number, so it may be null or non-numeric.
	 */
	@DatabaseField
	private String commentsCount;
	@DatabaseField
	private boolean isRead;
	@DatabaseField
	private boolean isStar;
	@DatabaseField
	private boolean isDeleted;
	@DatabaseField
	private ArticleStatusEnum articleStatus;
	/**
	 * Starts as None rather than null for any item made with the no-argument constructor.
	 */
	@DatabaseField
	private FlagEnum flag = FlagEnum.None;

	public Long getFeedItemId() { return feedItemId; }
	public Feed getFeed() { return feed; }
	public void setFeed(Feed feed) { this.feed = feed; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public String getSnippet() { return snippet; }
	public void setSnippet(String snippet) { this.snippet = snippet; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public Date getPubDate() { return pubDate; }
	public void setPubDate(Date pubDate) { this.pubDate = pubDate; }
	public String getThumbnail() { return thumbnail; }
	public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
	public String getThumbnailMD5() { return thumbnailMD5; }
	public void setThumbnailMD5(String thumbnailMD5) { this.thumbnailMD5 = thumbnailMD5; }
	public String getEnclosureLink() { return enclosureLink; }
	public void setEnclosureLink(String enclosureLink) { this.enclosureLink = enclosureLink; }
	public String getEnclosureType() { return enclosureType; }
	public void setEnclosureType(String enclosureType) { this.enclosureType = enclosureType; }
	public Long getEnclosureLength() { return enclosureLength; }
	public void setEnclosureLength(Long enclosureLength) { this.enclosureLength = enclosureLength; }
	public Integer getEnclosureDuration() { return enclosureDuration; }
	public void setEnclosureDuration(Integer enclosureDuration) { this.enclosureDuration = enclosureDuration; }
	public Integer getEnclosureCurrentPosition() { return enclosureCurrentPosition; }
	public void setEnclosureCurrentPosition(Integer position) { this.enclosureCurrentPosition = position; }
	public String getCommentsCount() { return commentsCount; }
	public void setCommentsCount(String commentsCount) { this.commentsCount = commentsCount; }
	public boolean getIsRead() { return isRead; }
	public void setIsRead(boolean isRead) { this.isRead = isRead; }
	public boolean getIsStar() { return isStar; }
	public void setIsStar(boolean isStar) { this.isStar = isStar; }
	public boolean getIsDeleted() { return isDeleted; }
	public ArticleStatusEnum getArticleStatus() { return articleStatus; }
	public FlagEnum getFlag() { return flag; }
	public void setFlag(FlagEnum flag) { this.flag = flag; }
}
