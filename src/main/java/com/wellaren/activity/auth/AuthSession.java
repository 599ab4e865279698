package com.wellaren.activity.auth;

import java.util.List;

/** The sign-in form's setting: whether the user name is an email address; the permissions asked of a provider. */
public final class AuthSession {
	public boolean emailLogin;
	public List<String> permissions;

	public boolean isEmailLogin() {
		return emailLogin;
	}
}
