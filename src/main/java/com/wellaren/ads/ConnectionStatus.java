package com.wellaren.ads;

import com.wellaren.http.HttpResponse;

import java.net.HttpURLConnection;

/** The network state, and the checks and clean-up around one HTTP answer. */
public final class ConnectionStatus {

    public enum Status { NONE, WIFI, MOBILE }

    /** The open connection of this thread's last request. */
    public static final ThreadLocal<HttpURLConnection> current = new ThreadLocal<HttpURLConnection>();

    /** A 200 answer with a body. */
    public static boolean isValid(HttpResponse response) {
        return response != null && response.statusCode == HttpURLConnection.HTTP_OK && response.stream != null;
    }

    /** Closes this thread's last connection, if any; safe to call again. */
    public static void release() {
        HttpURLConnection connection = current.get();
        current.remove();
        if (connection != null) {
            connection.disconnect();
        }
    }
}
