package com.wellaren.metadata;

public final class MetadataApplication {
	public String AppName;
	/** Minutes between interstitials; 0 or less is unset. */
	public int ShowIadFreq;
	public Boolean IsShowBadFeedArticleList;
	/** Google Analytics tracking ids: the app's and its user's; either may be missing. */
	public String GaTrackingId;
	public String UserGaTrackingId;
}
