/* Stand-in for Fresco's GenericDraweeHierarchyBuilder (the stand-in does not fade). */
package com.facebook.drawee.generic;

import android.content.res.Resources;

import com.facebook.drawee.drawable.ScalingUtils;

public final class GenericDraweeHierarchyBuilder {
    /**
     * Fit-centre default; Fresco's is centre-crop.
     */
    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    /**
     * Ignored; Fresco would fade images in.
     */
    public GenericDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
        return this;
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(scaleType);
    }
}
