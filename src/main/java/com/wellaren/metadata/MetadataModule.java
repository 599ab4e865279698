package com.wellaren.metadata;

import java.util.ArrayList;
import java.util.List;

/** A home tab: Type is FEED, PODCAST or FORUM; a forum module has a Url, the others Feeds. */
public final class MetadataModule {
	public long ModuleId;
	public String Title;
	public String Type;
	public String Url;
	public List<MetadataModuleFeed> Feeds = new ArrayList<MetadataModuleFeed>();
}
