/* Stand-in for Fresco's image request (obfuscated name): the image to load. */
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class a {
    public final Uri uri;

    a(Uri uri) {
        this.uri = uri;
    }
}
