package com.wellaren.metadata;

public final class MetadataApplication {
	public String AppName;
	/** Minutes between interstitials; 0 or less is unset. */
	public int ShowIadFreq;
	public Boolean IsShowBadFeedArticleList;
}
