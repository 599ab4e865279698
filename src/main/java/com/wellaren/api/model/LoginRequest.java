package com.wellaren.api.model;

import java.util.UUID;

/** A sign-in with an outside provider's token, posted to the forum server. */
public final class LoginRequest {
	public UUID appKey;
	public String provider;
	public String token;
	public String displayName;
	public String accountName;
	public String clientId;
}
