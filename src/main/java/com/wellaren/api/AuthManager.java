package com.wellaren.api;

/** Sign-in with outside providers; sessionToken is the token of the last success. */
public final class AuthManager {
	public volatile String sessionToken;
	public final LoginService loginService;

	public AuthManager(LoginService loginService) {
		this.loginService = loginService;
	}
}
