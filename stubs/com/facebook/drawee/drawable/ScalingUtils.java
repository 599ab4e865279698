/* Stand-in for Fresco's ScalingUtils: the fit-centre scale type. */
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public final class ScalingUtils {
    /**
     * Unlike Fresco's, only wraps an ImageView scale type.
     */
    public static final class ScaleType {
        public static final ScaleType FIT_CENTER = new ScaleType(ImageView.ScaleType.FIT_CENTER);

        public final ImageView.ScaleType scaleType;

        private ScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
        }
    }
}
