package com.wellaren.util;

import android.util.Log;

/**
 * Logs caught errors of the reader; nothing is rethrown.
 */
public final class ErrorLogger {

	public static void log(Throwable t) {
		Log.e("WellaRen", String.valueOf(t), t);
	}
}
