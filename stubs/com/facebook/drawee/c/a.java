/* Stand-in for Fresco's DraweeController (obfuscated name): the image a SimpleDraweeView shows. */
package com.facebook.drawee.c;

import android.net.Uri;

public class a {
    public final Uri uri;

    public a(Uri uri) {
        this.uri = uri;
    }
}
