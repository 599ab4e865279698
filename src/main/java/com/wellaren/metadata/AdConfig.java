package com.wellaren.metadata;

/**
 * Ad settings: the vendor network and ids, the user's network and ids with the share of banners
 * (UserAdAllocation, percent) it gets, and WellaRen's own image banner.
 */
public final class AdConfig {
	public boolean IsValid;
	public boolean IsExpired;
	public boolean IsShowAd;
	public Boolean IsShowBadFeedArticleList;
	public int ShowIadFreq;
	public Integer UserAdAllocation;
	public String UserAdType;
	public String UserAdmobIdBanner;
	public String UserAdmobIdFullBanner;
	public String UserFacebookAdId;
	public String UserFlurryBannerName;
	public String UserMobPubAdId;
	public String VendorAdType;
	public String VendorAdmobIdBanner;
	public String VendorAdmobIdFullBanner;
	public String VendorFacebookAdId;
	public String VendorFlurryBannerName;
	public String VendorMobPubAdId;
	public String VendorWellaRenAdBannerUri;
	public String VendorWellaRenAdClickUri;
}
