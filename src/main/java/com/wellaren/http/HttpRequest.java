package com.wellaren.http;

/** A GET of url. */
public final class HttpRequest {
	public String url;
}
