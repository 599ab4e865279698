package com.wellaren.model;

/**
 * What one banner request shows: whether ads are on, whether the user's network is used (null
 * when off) and the network's type name.
 */
public final class AdDecision {
	public boolean enabled;
	public Boolean useUserAd;
	public String adType;
}
