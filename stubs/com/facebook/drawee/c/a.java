/* Stand-in for Fresco's drawee controller (obfuscated name): the image to load and its listener. */
package com.facebook.drawee.c;

import android.net.Uri;

public class a {
    public final Uri uri;
    public final c_2 listener;

    public a(Uri uri, c_2 listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
