package com.wellaren.http;

import java.io.InputStream;

/** Status, headers and the unread body of one answer; contentLength is -1 when not given. */
public final class HttpResponse {
	public int statusCode;
	public String contentType;
	public long contentLength;
	public InputStream stream;
}
