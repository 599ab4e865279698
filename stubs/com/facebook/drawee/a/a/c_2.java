/* Stand-in for Fresco's PipelineDraweeControllerBuilder (obfuscated names): c() builds the controller of the image set. */
package com.facebook.drawee.a.a;

import android.net.Uri;

public class c_2 {
    private Uri uri;

    /** setImageRequest */
    public c_2 a(com.facebook.imagepipeline.l.a request) {
        uri = request.uri;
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
        return new com.facebook.drawee.c.a(uri);
    }
}
