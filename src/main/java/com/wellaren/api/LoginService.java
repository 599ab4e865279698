/*
 * Hands a provider sign-in request straight to ForumDataManager.providerLogin and returns its
 * result; any exception from that call goes to the caller.
 */
package com.wellaren.api;

import com.wellaren.ads.ForumDataManager;
import com.wellaren.api.model.LoginRequest;
import com.wellaren.api.model.LoginResult;

/** Posts provider sign-ins to the forum server. */
public final class LoginService {
	private final ForumDataManager forum;

	public LoginService(ForumDataManager forum) {
		this.forum = forum;
	}

	public LoginResult login(LoginRequest request) throws Exception {
		return forum.providerLogin(request);
	}
}
