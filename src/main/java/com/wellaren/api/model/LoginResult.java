package com.wellaren.api.model;

/** The answer to a LoginRequest: status SUCCESS with the session token, or FAILED. */
public final class LoginResult {
	public String status;
	public String token;
}
