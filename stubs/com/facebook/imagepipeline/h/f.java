/* Stand-in for Fresco's image info (obfuscated name): a() width, b() height, g() quality. */
package com.facebook.imagepipeline.h;

public final class f {
    private final int width;
    private final int height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    public h g() {
        return new h();
    }
}
