/* Stand-in for Fresco's BaseControllerListener: no-op events. */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Fresco's class also implements ControllerListener and has onIntermediateImageSet,
 * onIntermediateImageFailed and onRelease; this stub has only these three no-op events.
 */
public class BaseControllerListener<INFO> {
    public void onSubmit(String id, Object callerContext) {
    }

    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
    }

    public void onFailure(String id, Throwable throwable) {
    }
}
