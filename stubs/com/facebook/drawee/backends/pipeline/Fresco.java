/*
 * Stand-in for Fresco's entry point (Fresco's native image pipeline does not run on this host).
 * The stand-in SimpleDraweeView loads its images itself, so there is nothing to set up.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
