/* Stand-in for Fresco's GenericDraweeHierarchy: how the image is scaled. */
package com.facebook.drawee.generic;

import com.facebook.drawee.drawable.ScalingUtils;

public final class GenericDraweeHierarchy {
    public final ScalingUtils.ScaleType scaleType;

    GenericDraweeHierarchy(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
