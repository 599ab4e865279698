/* Stand-in for Fresco's FLog: a debug line under a tag, an error with its throwable. */
package com.facebook.common.logging;

import android.util.Log;

public final class FLog {
    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, String.format(msg, args));
    }

    public static void e(Class<?> cls, Throwable tr, String msg, Object... args) {
        Log.e(cls.getSimpleName(), String.format(msg, args), tr);
    }
}
