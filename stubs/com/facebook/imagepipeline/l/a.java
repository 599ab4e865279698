/* Stand-in for Fresco's ImageRequest (obfuscated name): the image's Uri. */
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class a {
    public final Uri uri;

    a(Uri uri) {
        this.uri = uri;
    }
}
