/* Stand-in for Fresco's ImageInfo: the loaded image's size and quality. */
package com.facebook.imagepipeline.image;

public final class ImageInfo {
    private final int width;
    private final int height;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public QualityInfo getQualityInfo() {
        return new QualityInfo();
    }
}
