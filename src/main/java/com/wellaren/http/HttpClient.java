/*
 * Sends one request per execute over HttpURLConnection and returns the status, content type,
 * length and the still-unread body stream; readText is the usual way to consume that stream.
 * getConnectionStatus reports whether the device is offline, on Wi-Fi or on another network.
 */
package com.wellaren.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellaren.ads.ConnectionStatus;
import com.wellaren.util.EncodingUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * The reader's HTTP client. The connection of the last execute on a thread is kept for
 * ConnectionStatus.release().
 */
public final class HttpClient {

	private final Context context;

	public HttpClient(Context context) {
		this.context = context;
	}

	public HttpResponse execute(HttpRequest request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
		// Stored before any network call, so the connection is registered even when connecting or
		// reading throws.
		ConnectionStatus.current.set(connection);
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		if (request.body != null) {
			connection.setDoOutput(true);
			// A body starting with "{" is sent as JSON; anything else, such as "a=1&b=2", is sent
			// form-encoded.
			connection.setRequestProperty("Content-Type", request.body.startsWith("{") ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
			// Writing to the output stream turns the request into a POST.
			connection.getOutputStream().write(request.body.getBytes("UTF-8"));
		}
		HttpResponse response = new HttpResponse();
		response.statusCode = connection.getResponseCode();
		response.contentType = connection.getContentType();
		response.contentLength = connection.getContentLengthLong();
		// Statuses of 400 and above use the error stream, because getInputStream throws for them;
		// for example, a 404 body is read from getErrorStream.
		response.stream = response.statusCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
		return response;
	}

	public ConnectionStatus.Status getConnectionStatus() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return ConnectionStatus.Status.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectionStatus.Status.WIFI : ConnectionStatus.Status.MOBILE;
	}

	/**
	 * Reads the whole body as text in the charset the server names, else the one detected in the
	 * bytes, else UTF-8. Null when the body can't be read.
	 */
	public String readText(HttpResponse response) {
		byte[] body = EncodingUtils.readAll(response.stream);
		String charset = null;
		// A missing header becomes "", so indexOf gives -1 and charset detection runs; Locale.US
		// keeps lowercasing independent of the device language.
		String type = response.contentType == null ? "" : response.contentType.toLowerCase(Locale.US);
		int charsetStart = type.indexOf("charset=");
		if (charsetStart >= 0) {
			// For example, "text/html; Charset=\"ISO-8859-1\"; x=1" is lowercased, cut after
			// "charset=", split at ";" and unquoted, giving "iso-8859-1".
			charset = type.substring(charsetStart + 8).split(";")[0].replace("\"", "").trim();
		}
		if (charset == null || charset.isEmpty()) {
			charset = EncodingUtils.decodeDetected(body);
		}
		String text = EncodingUtils.decode(body, charset);
		// If decoding with the chosen charset gives null, the body is decoded again as UTF-8.
		return text != null ? text : EncodingUtils.decode(body, "UTF-8");
	}
}
