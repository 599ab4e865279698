/*
 * Stand-in for Fresco's controller listener base class (obfuscated name): a(id, callerContext)
 * on submit, a(id, imageInfo, animatable) on the final image, a(id, throwable) on failure.
 */
package com.facebook.drawee.c;

import android.graphics.drawable.Animatable;

public class c_2 {
    public void a(String id, Object callerContext) {
    }

    public void a(String id, Object imageInfo, Animatable animatable) {
    }

    public void a(String id, Throwable throwable) {
    }
}
