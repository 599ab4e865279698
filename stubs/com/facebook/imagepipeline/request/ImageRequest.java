/* Stand-in for Fresco's ImageRequest: the image's Uri. */
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    private final Uri uri;

    ImageRequest(Uri uri) {
        this.uri = uri;
    }

    public Uri getSourceUri() {
        return uri;
    }
}
