/*
 * One feed entry of a module, with IsAllowDelete true unless set otherwise.
 */
package com.wellaren.metadata;

public final class MetadataModuleFeed {
	public long FeedId;
	public String Title;
	public String Url;
	public boolean IsAllowDelete = true;
}
