/*
 * Stand-in for Fresco's QualityInfo. The stand-in loads each image whole, so it is at its one and
 * final level.
 */
package com.facebook.imagepipeline.image;

public final class QualityInfo {
    public int getQuality() {
        return 1;
    }

    public boolean isOfGoodEnoughQuality() {
        return true;
    }

    public boolean isOfFullQuality() {
        return true;
    }
}
