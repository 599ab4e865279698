/* Stand-in for Fresco's AbstractDraweeController: the image to load and its listener. */
package com.facebook.drawee.controller;

import android.net.Uri;

import com.facebook.imagepipeline.image.ImageInfo;

public class AbstractDraweeController {
    public final Uri uri;
    public final BaseControllerListener<ImageInfo> listener;

    public AbstractDraweeController(Uri uri, BaseControllerListener<ImageInfo> listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
