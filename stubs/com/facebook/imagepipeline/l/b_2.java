/*
 * Stand-in for Fresco's image request builder (obfuscated name): a(uri) starts one, a() builds
 * the request. g and h switch progressive loading and local previews, which the stand-in's
 * whole-image loads do not have.
 */
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class b_2 {
    private final Uri uri;
    public boolean g;
    public boolean h;

    private b_2(Uri uri) {
        this.uri = uri;
    }

    public static b_2 a(Uri uri) {
        return new b_2(uri);
    }

    public a a() {
        return new a(uri);
    }
}
