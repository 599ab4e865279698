/*
 * Stand-in for Fresco's controller builder (obfuscated names): the image (a Uri or an image
 * request), the listener, then c() builds the controller that a SimpleDraweeView loads.
 */
package com.facebook.drawee.a.a;

import android.net.Uri;

public class c_2 {
    private Uri uri;
    private com.facebook.drawee.c.c_2 listener;

    /** setControllerListener */
    public c_2 a(com.facebook.drawee.c.c_2 listener) {
        this.listener = listener;
        return this;
    }

    /** setImageRequest */
    public c_2 a(com.facebook.imagepipeline.l.a request) {
        uri = request.uri;
        return this;
    }

    /** setFirstAvailableImageRequests: a file: one only when its file exists, else the next. */
    public c_2 a(com.facebook.imagepipeline.l.a[] requests) {
        for (com.facebook.imagepipeline.l.a request : requests) {
            if (request.uri != null) {
                uri = request.uri;
                if (!"file".equals(uri.getScheme()) || new java.io.File(uri.getPath()).exists()) {
                    break;
                }
            }
        }
        return this;
    }

    /** setUri */
    public c_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** setAutoPlayAnimations */
    public c_2 a(boolean autoPlay) {
        return this;
    }

    /** setOldController */
    public c_2 a(com.facebook.drawee.c.a old) {
        return this;
    }

    public com.facebook.drawee.c.a c() {
        return new com.facebook.drawee.c.a(uri, listener);
    }
}
