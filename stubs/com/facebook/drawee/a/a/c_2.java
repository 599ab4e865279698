/*
 * Stand-in for Fresco's controller builder (obfuscated name): a(listener), a(autoPlay), a(uri) or
 * a(requests) (the first image that is there), a(old controller), then c() builds the controller
 * that a SimpleDraweeView loads.
 */
package com.facebook.drawee.a.a;

import android.net.Uri;

public final class c_2 {
    private Uri uri;
    private com.facebook.drawee.c.c_2 listener;

    public c_2 a(com.facebook.drawee.c.c_2 listener) {
        this.listener = listener;
        return this;
    }

    public c_2 a(boolean autoPlayAnimations) {
        return this;
    }

    public c_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** The first request with an image: a file: one only when its file exists, else the next. */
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

    public c_2 a(com.facebook.drawee.c.a oldController) {
        return this;
    }

    public com.facebook.drawee.c.a c() {
        return new com.facebook.drawee.c.a(uri, listener);
    }
}
