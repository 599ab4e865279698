/*
 * Stand-in for Fresco's ImageRequestBuilder; a resource id becomes res:///id. The stand-in loads
 * each image whole, so progressive loading and local previews have nothing to switch.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
    private final Uri uri;

    private ImageRequestBuilder(Uri uri) {
        this.uri = uri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resourceId) {
        return new ImageRequestBuilder(Uri.parse("res:///" + resourceId));
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        return this;
    }

    public ImageRequestBuilder setLocalThumbnailPreviewsEnabled(boolean enabled) {
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(uri);
    }
}
