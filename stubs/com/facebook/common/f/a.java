/* Stand-in for Fresco's log (obfuscated name): b() debug, c() error with a throwable. */
package com.facebook.common.f;

import android.util.Log;

public final class a {
    public static void b(String format, String moreFormat, Object[] args) {
        Log.d("Fresco", String.format(format + " " + moreFormat, args));
    }

    public static void c(Class<?> source, Throwable throwable, String format, Object[] args) {
        Log.e(source.getSimpleName(), String.format(format, args), throwable);
    }
}
