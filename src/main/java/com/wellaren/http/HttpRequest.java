package com.wellaren.http;

/** A GET of url, or a POST of body when body is set. */
public final class HttpRequest {
	public String url;
	public String body;
}
