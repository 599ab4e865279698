/*
 * Stand-in for Fresco's ImageRequestBuilder (obfuscated names); a resource id becomes res:///id.
 * g and h switch progressive loading and local previews, which the stand-in's whole-image loads
 * do not have.
 */
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class b_2 {
    private final Uri uri;
    public boolean g;
    public boolean h;

    private b_2(Uri uri) {
        this.uri = uri;
    }

    public static b_2 a(Uri uri) {
        return new b_2(uri);
    }

    public static b_2 a(int resourceId) {
        return new b_2(Uri.parse("res:///" + resourceId));
    }

    public com.facebook.imagepipeline.l.a a() {
        return new com.facebook.imagepipeline.l.a(uri);
    }
}
