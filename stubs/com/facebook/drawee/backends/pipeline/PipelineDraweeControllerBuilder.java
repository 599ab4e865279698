/*
 * Stand-in for Fresco's PipelineDraweeControllerBuilder: the image (a Uri or an image request),
 * the listener, then build() makes the controller that a SimpleDraweeView loads.
 */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private Uri uri;
    private BaseControllerListener<ImageInfo> listener;

    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<ImageInfo> listener) {
        this.listener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        uri = request.getSourceUri();
        return this;
    }

    /** A file: request counts only when its file exists, else the next one is taken. */
    public PipelineDraweeControllerBuilder setFirstAvailableImageRequests(ImageRequest[] requests) {
        for (ImageRequest request : requests) {
            if (request.getSourceUri() != null) {
                uri = request.getSourceUri();
                if (!"file".equals(uri.getScheme()) || new java.io.File(uri.getPath()).exists()) {
                    break;
                }
            }
        }
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(AbstractDraweeController old) {
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(uri, listener);
    }
}
