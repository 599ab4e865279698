package com.wellaren.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One feed of a module. The id is the metadata's FeedId; a null type is not known yet. A parser
 * returns a Feed with its items in feedItems, which is not stored.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

	public enum FeedTypeEnum { RSS, ATOM, RDF }

	@DatabaseField(id = true)
	private Long feedId;
	@DatabaseField
	private Long moduleId;
	@DatabaseField
	private String url;
	@DatabaseField
	private String title;
	@DatabaseField
	private FeedTypeEnum feedType;
	/** Hash of the feed's text at the last sync that stored it. */
	@DatabaseField
	private String checksum;
	/** The article list's layout for this feed (GRID, LIST, CARD_LIST, TILE, CARD_MAGAZINE). */
	@DatabaseField
	private String layout;
	@DatabaseField
	private boolean isShowPublisher;
	private List<FeedItem> feedItems;

	public Long getFeedId() { return feedId; }
	public void setFeedId(Long feedId) { this.feedId = feedId; }
	public Long getModuleId() { return moduleId; }
	public void setModuleId(Long moduleId) { this.moduleId = moduleId; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public FeedTypeEnum getFeedType() { return feedType; }
	public void setFeedType(FeedTypeEnum feedType) { this.feedType = feedType; }
	public String getChecksum() { return checksum; }
	public void setChecksum(String checksum) { this.checksum = checksum; }
	public String getLayout() { return layout; }
	public boolean getIsShowPublisher() { return isShowPublisher; }
	public List<FeedItem> getFeedItems() { return feedItems; }
	public void setFeedItems(List<FeedItem> feedItems) { this.feedItems = feedItems; }
}
